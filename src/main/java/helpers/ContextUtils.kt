package helpers

import crypto.Digest

/**
 * Shared helpers of the request-signing code.
 */
object ContextUtils {
    /** The digest of bytes (the calculator is reset afterwards). */
    @JvmStatic
    fun hashBytes(digest: Digest, bytes: ByteArray): ByteArray {
        digest.update(bytes, 0, bytes.size)
        return digest.finish()
    }
}
