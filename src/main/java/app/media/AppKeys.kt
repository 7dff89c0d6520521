package app.media

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * The keys of the app's settings store (ApiClient). Several holders name the same stored value:
 * the SOS flag is one key whether it is read as AppPrefKey.SOS_ACTIVE, MediaKey.sosEnabled,
 * PreferenceKeys.IS_SOS_ACTIVE or ApiClient.SOS_ACTIVE.
 */
internal object AppKeys {
    val SOS_ACTIVE = booleanPreferencesKey("is_sos_active")
    val COMPUBI_ENABLED = booleanPreferencesKey("compubi_enabled")
    val BACKGROUND_TRACKING = booleanPreferencesKey("background_tracking")
    val ACTIVITY_COUNT = intPreferencesKey("activity_count")
    val WIDGET_VIEW_FLAG = booleanPreferencesKey("widget_view_flag")
    val SAVED_VALUE = stringPreferencesKey("saved_value")
    val LISTENER_FOR_MESSAGES = booleanPreferencesKey("listener_for_messages")
    val BATTERY_LEVEL = intPreferencesKey("battery_level")
    val BATTERY_CHARGING = booleanPreferencesKey("battery_charging")
    val LAST_UPDATE = stringPreferencesKey("last_update")
}

/** The SOS and location-sharing flags of the home screen. */
object AppPrefKey {
    @JvmField val SOS_ACTIVE = AppKeys.SOS_ACTIVE
    @JvmField val COMPUBI_ENABLED = AppKeys.COMPUBI_ENABLED
}

/** The values the platform's commands set (SOS, SOSOFF, ACTSER). */
object MediaKey {
    @JvmField val sosEnabled = AppKeys.SOS_ACTIVE
    @JvmField val activityCount = AppKeys.ACTIVITY_COUNT
}

/** Whether a chat screen is listening to new messages; a posted notification clears it. */
object ErrorListenerState {
    @JvmField val listenerForMessages = AppKeys.LISTENER_FOR_MESSAGES
}

/** The keys of the SOS flag, the widget launch flag and a saved route value. */
object PreferenceKeys {
    @JvmField val IS_SOS_ACTIVE = AppKeys.SOS_ACTIVE
    @JvmField val WIDGET_VIEW_FLAG = AppKeys.WIDGET_VIEW_FLAG
    @JvmField val SAVED_VALUE = AppKeys.SAVED_VALUE
}
