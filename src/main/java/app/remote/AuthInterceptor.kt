package app.remote

import androidx.activity.e_2
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.Internal
import okhttp3.internal.`_ResponseBodyCommonKt$commonAsResponseBody$1`
import okhttp3.internal.http.RealInterceptorChain
import util.HashCombiner
import zf.h_2
import javax.net.ssl.SSLHandshakeException

// Sends each request to the host of its service type with JSON and basic-auth headers
class AuthInterceptor(val hostType: ApiServiceType) : Interceptor {
    val authorization: String = Credentials.a("api-user", "PASSWORD_PLACEHOLDER", uf.a_2.d)

    override fun intercept(chain: RealInterceptorChain): Response {
        val request = chain.e
        val urlBuilder = request.a.f()
        // The host is replaced on every request, whatever host the base URL had.
        urlBuilder.b(hostType.getHost())
        val url = urlBuilder.a()
        val builder = request.a()
        builder.a = url
        builder.a("Content-Type", "application/json; charset=utf-8")
        builder.a("Authorization", authorization)
        val proxyRequest = Request(builder)
        return try {
            // Proceeds with the rewritten request.
            chain.b(proxyRequest)
        } catch (e: Exception) {
            when (e) {
                // A failed TLS handshake becomes a response with code 999 and the error as body
                is SSLHandshakeException -> {
                    val builder2 = Response.Builder()
                    // The synthetic response is tied to the original request, not the rewritten
                    // one.
                    builder2.a = request
                    builder2.b = Protocol.HTTP_1_1
                    builder2.c = 999
                    builder2.d = ""
                    val content = "{" + e + "}"
                    val charsetAndType = Internal.a(null)
                    val charset = charsetAndType.a
                    val mediaType = charsetAndType.b
                    val buffer = h_2()
                    val length = content.length
                    // The range is always the whole string, from 0 to its length.
                    if (length < 0) {
                        throw IllegalArgumentException(e_2.o("endIndex < beginIndex: ", length, 0, " < "))
                    }
                    if (length > content.length) {
                        throw IllegalArgumentException(
                            HashCombiner.startBuilder(length, "endIndex > string.length: ", " > ")
                                .append(content.length)
                                .toString()
                        )
                    }
                    // Text in charset uf.a_2.a goes straight into the buffer; any other charset is
                    // encoded to bytes first.
                    if (charset == uf.a_2.a) {
                        buffer.P0(0, length, content)
                    } else {
                        val part = content.substring(0, length)
                        val bytes = part.toByteArray(charset)
                        buffer.write(bytes, 0, bytes.size)
                    }
                    builder2.g = `_ResponseBodyCommonKt$commonAsResponseBody$1`(mediaType, buffer.b, buffer)
                    builder2.a()
                }
                else -> chain.b(request)
            }
        }
    }
}
