/*
 * Request rewriting used by ApiClientFactory on each per-host client. Only the URL's host is
 * replaced; scheme, port, path and query stay as the caller built them. The Authorization value is
 * built once per interceptor and reused for every request. A TLS handshake failure ends as a
 * synthetic response instead of an exception. Any other exception leads to one more proceed with
 * the same request, and a failure there propagates to the caller.
 */
package app.remote

import androidx.activity.e_2
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.Internal
import okhttp3.ResponseBody.Companion.asResponseBody
import util.HashCombiner
import zf.h_2
import javax.net.ssl.SSLHandshakeException

// Sends each request to the host of its service type with JSON and basic-auth headers
class AuthInterceptor(val hostType: ApiServiceType) : Interceptor {
    /**
     * Credentials.basic gives "Basic " followed by the Base64 of user:password, encoded with the
     * given charset.
     */
    val authorization: String = Credentials.basic("api-user", "PASSWORD_PLACEHOLDER", uf.a_2.d)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlBuilder = request.url.newBuilder()
        urlBuilder.host(hostType.getHost())
        val url = urlBuilder.build()
        val builder = request.newBuilder()
        builder.url(url)
        // header() replaces any existing value with the same name, so Content-Type or
        // Authorization headers set by the caller are overwritten.
        builder.header("Content-Type", "application/json; charset=utf-8")
        builder.header("Authorization", authorization)
        val proxyRequest = builder.build()
        return try {
            chain.proceed(proxyRequest)
        } catch (e: Exception) {
            when (e) {
                // A failed TLS handshake becomes a response with code 999 and the error as body
                is SSLHandshakeException -> {
                    val builder2 = Response.Builder()
                    // The synthetic response points to the original request, not the rewritten
                    // one, so its URL still carries the caller's host.
                    builder2.request(request)
                    builder2.protocol(Protocol.HTTP_1_1)
                    builder2.code(999)
                    builder2.message("")
                    // Throwable.toString gives the class name, a colon and the message, so message
                    // m yields the body {javax.net.ssl.SSLHandshakeException: m}.
                    val content = "{" + e + "}"
                    val charsetAndType = Internal.a(null)
                    val charset = charsetAndType.first
                    val mediaType = charsetAndType.second
                    val buffer = h_2()
                    val length = content.length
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
                    if (charset == uf.a_2.a) {
                        buffer.writeUtf8(content, 0, length)
                    } else {
                        val part = content.substring(0, length)
                        val bytes = part.toByteArray(charset)
                        buffer.write(bytes, 0, bytes.size)
                    }
                    // The length given is buffer.size, a byte count, which can exceed the
                    // character count for non-ASCII text.
                    builder2.body(buffer.asResponseBody(mediaType, buffer.size))
                    builder2.build()
                }
                else -> chain.proceed(proxyRequest)
            }
        }
    }
}
