package app.support

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Parcel

/**
 * The app's settings file and a few context helpers.
 */
object ContextPrefs {

    /** The app's default settings file. */
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun preferences(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun prefs(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun sharedPreferences(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun sharedPrefs(context: Context): SharedPreferences = getPreferences(context)

    /** True when the context's configuration is in night mode. */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isDarkMode(context: Context): Boolean = isNightMode(context)

    /** Density-independent pixels to pixels on this device's screen. */
    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    /**
     * A live screen or callback has no state that can travel in a parcel: nothing is written, so
     * the parcel holds only what the other fields of its container write.
     */
    @JvmStatic
    fun writeParcel(parcel: Parcel) = Unit

    @JvmStatic
    fun rejectParcel(parcel: Parcel) = Unit
}
