package app.media

/** The languages the app can show: the system's ("sys_def") or one of the language tags. */
object BarCodeFragment {
    @JvmField
    val languages: List<String> = listOf("sys_def", "es", "en")
}
