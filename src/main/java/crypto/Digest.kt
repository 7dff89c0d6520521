package crypto

import java.security.MessageDigest

class Digest
/**
 * Creates digest with specified algorithm.
 *
 * @param algorithm id (1 for SHA-1, any other value for SHA-256)
 */
constructor(val algorithm: Int) {
    /**
     * Java MessageDigest calculator
     */
    private val digest: MessageDigest

    init {
        // Any algorithm value other than 1, including 0 or a negative id, selects SHA-256.
        this.digest = MessageDigest.getInstance(
            if (algorithm == 1)
                "SHA-1"
            else
                "SHA-256"
        )
    }

    /**
     * Add more data for calculation.
     *
     * @param buffer data to continue
     * @param index starting offset in buffer
     * @param length data length
     */
    fun update(buffer: ByteArray, index: Int, length: Int) {
        digest.update(buffer, index, length)
    }

    /**
     * Finish calculation.
     *
     * @return calculated digest bytes
     */
    fun finish(): ByteArray {
        // digest() also resets the calculator, so this instance can start a new calculation.
        return digest.digest()
    }
}
