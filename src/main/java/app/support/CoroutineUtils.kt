package app.support

import android.content.Context

/** Settings-file helpers of the sign-in screens. */
object CoroutineUtils {
    /** Removes [key] from the app's settings file. */
    @JvmStatic
    fun removeKey(context: Context, key: String) {
        context.prefs.edit().remove(key).apply()
    }
}
