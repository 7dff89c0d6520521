package app.support

import app.activity.db.ActivityDao
import app.activity.entity.ActivityTagsEntity

/** Static helpers of several screens and DAOs. */
object LocaleUtils {
    /** Reads the tags row of each activity in [ids]; activities without tags are left out. */
    suspend fun process(dao: ActivityDao, ids: List<Long>): List<ActivityTagsEntity> = ids.mapNotNull { dao.getActivityTags(it) }

    /** The app's language: the stored preferred_locale tag, or the system's for "sys_def" or none. */
    @JvmStatic
    fun resolveLocale(context: android.content.Context): java.util.Locale {
        val tag = try {
            ContextPrefs.getPreferences(context).getString("preferred_locale", "sys_def")
        } catch (e: Exception) {
            null
        }
        return if (tag.isNullOrBlank() || tag == "sys_def") android.content.res.Resources.getSystem().configuration.locales[0]
        else java.util.Locale.forLanguageTag(tag)
    }

    /** A configuration override that sets [locale]. */
    @JvmStatic
    fun buildConfiguration(locale: java.util.Locale): android.content.res.Configuration =
        android.content.res.Configuration().apply { setLocale(locale) }

    /** Makes [context]'s resources (and the default locale) use the app's language. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun applyLocale(context: android.content.Context) {
        val locale = resolveLocale(context)
        java.util.Locale.setDefault(locale)
        val configuration = android.content.res.Configuration(context.resources.configuration).apply { setLocale(locale) }
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }

    @JvmStatic
    fun changeLang(context: android.content.Context) = applyLocale(context)

    /** Before the language changes: [context] uses the language stored so far. */
    @JvmStatic
    fun prepare(context: android.content.Context) = applyLocale(context)

    /** A display rotation (Surface.ROTATION_*) in degrees, e.g. ROTATION_90 gives 90. */
    @JvmStatic
    fun rotationToDegrees(rotation: Int): Int = when (rotation) {
        android.view.Surface.ROTATION_90 -> 90
        android.view.Surface.ROTATION_180 -> 180
        android.view.Surface.ROTATION_270 -> 270
        else -> 0
    }
}
