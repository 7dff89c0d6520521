package app.settings

import android.content.DialogInterface
import settings.SettingKey
import settings.SettingType

/**
 * The accept button of a settings confirmation (ReportBlock 28): the setting named [key] is
 * turned on (state 1) through the screen, which stores it and runs its action.
 */
class ConfirmClickListener(private val fragment: SettingsFragment, private val key: String) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val setting = SettingKey.valueOf(key)
        val item = SettingsFragment.SETTINGS_ITEMS.firstOrNull { it.id == setting }
        fragment.updateItem(1, item?.value ?: "", setting, item?.type ?: SettingType.Switch)
    }
}

/** The cancel button of a settings confirmation: the dialog closes and nothing changes. */
class DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
