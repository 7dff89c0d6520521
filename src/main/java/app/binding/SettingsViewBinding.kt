package app.binding

/** The settings screen's binding under the name the settings confirmation (ReportBlock 28) uses. */
typealias SettingsViewBinding = SettingsBinding
