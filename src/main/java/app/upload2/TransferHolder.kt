package app.upload2

import app.remote.ApiServiceType
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions

/**
 * The one S3 client and TransferUtility of the app. When the TransferUtility is set (its builder has
 * just set the client's region), the client is pointed at the platform's object storage from the
 * app's setting "platform_url", with the bucket in the path.
 */
object TransferHolder {
    @JvmStatic
    var s3Client: AmazonS3Client? = null

    @JvmStatic
    var transferUtility: TransferUtility? = null
        set(value) {
            s3Client?.let { client ->
                client.setEndpoint(ApiServiceType.baseUrl().toString().trimEnd('/'))
                client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
            }
            field = value
        }
}
