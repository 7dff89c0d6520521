/*
 * Sets up AWS access for uploads. fetchCredentials blocks to pull temporary credentials from the
 * current Amplify Cognito session. getTransferUtility lazily builds one S3 client and one
 * TransferUtility and caches both in TransferHolder, so later calls reuse them.
 */
package app.upload2

import android.content.Context
import com.amazonaws.ClientConfiguration
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import com.amplifyframework.kotlin.core.Amplify
import kotlinx.coroutines.runBlocking

/**
 * Blocks the calling thread until the session is fetched, and throws NotAuthorizedException when
 * the session holds no temporary credentials.
 */
fun fetchCredentials(): AWSTemporaryCredentials = runBlocking {
    val session = Amplify.Auth.fetchAuthSession() as AWSCognitoAuthSession
    (session.awsCredentialsResult.value as? AWSTemporaryCredentials) ?: throw NotAuthorizedException(
        "Could not get credentials, probably session has expired"
    )
}

fun getTransferUtility(context: Context): TransferUtility {
    // Built only once, so the context passed on any later call is ignored.
    if (TransferHolder.transferUtility == null) {
        val transferUtilityOptions = TransferUtilityOptions()
        // Allows up to 16 transfers to run at the same time.
        transferUtilityOptions.setTransferThreadPoolSize(16)

        val builder = TransferUtility.builder()
            .context(context)

        if (TransferHolder.s3Client == null) {
            val config = ClientConfiguration()
            // Zero disables the socket read timeout, so long uploads are not cut off.
            config.socketTimeout = 0
            val credentialsProvider = CredentialsProvider()
            val awsCredentialsProvider = credentialsProvider
            val region = Region.getRegion("us-west-2")
            TransferHolder.s3Client = AmazonS3Client(awsCredentialsProvider, region, config)
        }

        TransferHolder.transferUtility = builder.s3Client(TransferHolder.s3Client!!)
            .awsConfiguration(AWSConfiguration(context))
            .transferUtilityOptions(transferUtilityOptions)
            .build()
    }
    return TransferHolder.transferUtility!!
}
