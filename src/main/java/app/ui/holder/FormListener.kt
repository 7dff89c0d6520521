package app.ui.holder

import settings.SettingKey
import settings.SettingType

/** Told when a settings row changes: its new state ([index]) and [value], its key and type. */
interface FormListener {
    fun updateItem(index: Int, value: String, id: SettingKey, type: SettingType)
}
