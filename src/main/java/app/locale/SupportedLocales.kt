package app.locale

/**
 * The languages the settings offer, in the order of the language list (R.array.settings_languages):
 * the system's language ("sys_def", as LocaleUtils reads it), Spanish, English.
 */
object SupportedLocales {
    @JvmField
    val tags = listOf("sys_def", "es", "en")
}
