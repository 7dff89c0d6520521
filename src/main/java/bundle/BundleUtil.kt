package bundle

import io.ktor.http.ContentType
import io.ktor.http.charset
import java.nio.charset.Charset

/**
 * Content-type helpers.
 */
object BundleUtil {
    /** The charset parameter of type, or null when it has none. */
    @JvmStatic
    fun charset(type: ContentType): Charset? = type.charset()
}
