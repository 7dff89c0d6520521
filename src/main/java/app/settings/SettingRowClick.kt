package app.settings

import app.dialog.DialogConfig
import app.dialog.DialogHelper
import app.dialog.model.DialogAction
import app.ui.holder.ControlViewHolder
import com.solbeno.presentation.R
import settings.SettingItemUi
import settings.SettingKey

/**
 * A click on a label row of the settings (ClickRouter kind 9): signing out asks first (its
 * confirm button reaches SettingsFragment.onDialogAction); any other label goes to the screen as a
 * change of that setting, which runs its action.
 */
fun onSettingRowClick(holder: Any?, item: Any?) {
    val fragment = (holder as ControlViewHolder).listener as? SettingsFragment ?: return
    val setting = item as SettingItemUi
    if (setting.id == SettingKey.LogOut) {
        DialogHelper.show(
            fragment,
            DialogConfig(
                R.string.settings_sign_out_title,
                R.string.settings_sign_out_message,
                false,
                true,
                listOf(
                    DialogAction(R.string.confirm, callback = fragment),
                    DialogAction(R.string.settings_confirm_cancel)
                ),
                3
            )
        )
        return
    }
    fragment.updateItem(setting.state, setting.value ?: "", setting.id, setting.type)
}
