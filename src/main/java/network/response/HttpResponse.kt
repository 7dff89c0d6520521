/*
 * Holds a parsed status line, headers and body, and gives the status line back as text. equals
 * compares all three parts by their own equals.
 */
package network.response

import httpclient.StatusLineProvider
import httpmodel.BodySource
import httpmodel.Headers
import httpmodel.StatusLine

class HttpResponse(
    val response: StatusLine,
    val headers: Headers,
    val body: BodySource
) : StatusLineProvider {

    /**
     * Built once at construction; a status code of 404 with the phrase Not Found gives "HTTP 404
     * Not Found".
     */
    override val statusLine: String = "HTTP ${response.statusCode} ${response.reasonPhrase}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpResponse) return false
        if (response != other.response) return false
        if (headers != other.headers) return false
        if (body != other.body) return false
        return true
    }

    // Only the status code of the status line takes part in the hash.
    override fun hashCode(): Int {
        var result = response.statusCode.hashCode()
        result = 31 * result + headers.hashCode()
        result = 31 * result + body.hashCode()
        return result
    }

    override fun toString(): String = "DefaultHttpResponse(status=$response, headers=$headers, body=$body)"
}
