package app.settings

/** The settings keys under the name the change handler uses. */
typealias SettingKey = settings.SettingKey
