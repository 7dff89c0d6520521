package preferences

/** The settings keys under the name these callers import. */
typealias PreferenceKeys = app.media.PreferenceKeys

/** The stored flag MainActivity applies to a route opened from the widget or a notification. */
object AppPreferenceKeys {
    /** The widget launch flag: set when the main view is shown, cleared by a widget launch. */
    @JvmField val applyTemplateSettingsKey = app.media.PreferenceKeys.WIDGET_VIEW_FLAG
}
