package settings

/**
 * The settings of the settings screen. A key's name makes its two preference keys:
 * "setting_state_<name>" (the row's state, e.g. 1 = on) and "setting_value_<name>" (its value).
 * The action names the change handler tests stand for the row whose change runs that action.
 */
enum class SettingKey {
    Sos,
    SosShake,
    Language,
    SyncForms,
    SyncActivities,
    OnlyByWifi,
    ResumeShipments,
    PolicyPrivacy,
    LogOut,
    BgPermission,
    AlarmPermission,
    PrepareExportState;

    companion object {
        /** Switching shake-to-SOS tells the service to start or stop listening. */
        @JvmField
        val PrepareChangeShakeState = SosShake

        /** Picking a language stores it and restarts the main screen. */
        @JvmField
        val ChangeLanguage = Language

        /** The privacy row opens the platform's page in a browser tab. */
        @JvmField
        val PrepareChangePasswordState = PolicyPrivacy
    }
}
