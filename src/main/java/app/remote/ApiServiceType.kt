package app.remote

import android.app.ActivityThread
import android.content.Context
import app.support.ContextPrefs
import com.solbeno.presentation.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The platform's hosts. Each is read from the app's setting "platform_url" (the preference of that
 * name, else the string resource), which points at this machine; all four share it.
 */
enum class ApiServiceType {
    EVIDENCE,
    SYNC_FORMS,
    SERVICES,
    REPORTS;

    fun getHost(): String = baseUrl().host

    fun getScheme(): String = baseUrl().scheme

    fun getPort(): Int = baseUrl().port

    companion object {
        const val SETTING = "platform_url"

        /** The platform's base URL from the setting of the running app (or of [context] when given). */
        @JvmStatic
        fun baseUrl(context: Context? = null): HttpUrl {
            val app: Context = context ?: ActivityThread.currentApplication()
                ?: throw IllegalStateException("No application to read the setting $SETTING from")
            val url = ContextPrefs.getPreferences(app).getString(SETTING, null)
                ?: app.getString(R.string.platform_url)
            return url.toHttpUrl()
        }
    }
}
