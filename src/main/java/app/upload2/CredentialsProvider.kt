package app.upload2

import com.amazonaws.auth.AWSCredentials
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.BasicSessionCredentials
import java.time.Instant

/**
 * Gives the S3 client the temporary credentials of the signed-in user's session (fetchCredentials),
 * kept until a minute before they expire.
 */
class CredentialsProvider : AWSCredentialsProvider {
    private var credentials: BasicSessionCredentials? = null
    private var expiresAt: Instant = Instant.MIN

    @Synchronized
    override fun getCredentials(): AWSCredentials {
        val current = credentials
        if (current != null && Instant.now().isBefore(expiresAt.minusSeconds(60))) return current
        refresh()
        return credentials!!
    }

    @Synchronized
    override fun refresh() {
        val session = fetchCredentials()
        credentials = BasicSessionCredentials(session.accessKeyId, session.secretAccessKey, session.sessionToken)
        expiresAt = session.expiresAt ?: Instant.now()
    }
}
