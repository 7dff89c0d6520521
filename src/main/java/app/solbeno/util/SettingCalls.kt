package app.solbeno.util

import settings.SettingKey

/** The stored value of [settingId] ("setting_value_..."), e.g. the SOS delay in seconds. */
fun getIntSetting(settingId: SettingKey): String? = getStringSetting(settingId)

/** The stored state of [settingId] ("setting_state_..."), e.g. 1 for on; [default] when unset. */
fun getBooleanSetting(settingId: SettingKey, default: Int): Int = getSetting(settingId, default)
