package app.time.parse

import io.ktor.http.ContentType

/**
 * Parsing helpers.
 */
object ContinuationUtils {
    /** The content type of a Content-Type header value. */
    @JvmStatic
    fun parseMediaType(value: String): ContentType = ContentType.parse(value)

    /** How many captured sub-forms of capture [captureId] are not SENT yet. */
    @JvmStatic
    suspend fun countRemaining(subForms: app.crashreport.SettingsFetcher, captureId: String): Int =
        subForms.getByFormUuid(captureId).count { it.status != com.solbeno.domain.models.forms.subforms.SubFormStatus.SENT }
}
