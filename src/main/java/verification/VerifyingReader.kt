@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package verification

import aws.smithy.kotlin.runtime.auth.awssigning.AwsSignatureType
import binding.Binding
import digest.DigestProvider
import signing.SignatureParams
import signing.Signer
import streams.CancellableSource
import streams.DataBuffer

/**
 * Reads [source] (the bound upstream, a CancellableSource) as aws-chunked body: each chunk of up to
 * 64 KiB is signed with the signature of the chunk before it ([signature] for the first) and framed as
 * "hex-size;chunk-signature=SIG\r\n DATA \r\n" into [buffer]; the last chunk is empty. [verified]
 * turns true once it was framed.
 */
class VerifyingReader(
    @JvmField val source: Binding,
    private val signer: Signer,
    params: SignatureParams,
    signature: ByteArray,
    @JvmField val trailingHeaders: DigestProvider,
) {
    @JvmField
    val buffer = DataBuffer()

    @JvmField
    var verified = false

    private var previousSignature = signature
    private val chunkParams = params.toBuilder().apply { signatureType = AwsSignatureType.HTTP_REQUEST_CHUNK }.build()

    /** Makes sure a framed chunk waits in [buffer]; false once everything was read. */
    suspend fun fill(): Boolean {
        if (buffer.backing.size > 0L) return true
        if (verified) return false
        val upstream = source.target as CancellableSource
        val chunk = DataBuffer()
        while (chunk.backing.size < CHUNK_SIZE) {
            if (upstream.readWithLimit(chunk, CHUNK_SIZE - chunk.backing.size) < 0L) break
        }
        val data = chunk.backing.readByteArray()
        val signed = signer.signChunk(data, previousSignature, chunkParams)
        previousSignature = signed.signature
        buffer.backing.writeUtf8(data.size.toString(16)).writeUtf8(";chunk-signature=")
            .write(signed.signature).writeUtf8("\r\n").write(data).writeUtf8("\r\n")
        if (data.isEmpty()) verified = true
        return true
    }

    private companion object {
        const val CHUNK_SIZE = 65536L
    }
}
