package list

import android.view.View
import app.forms.model.CapturedSubFormUi
import settingsui.SettingsAdapter

/** A long press on a row, by kind: 4, a captured sub-form of the picker is offered for capture again. */
class LongPressListener(private val kind: Int, private val adapter: SettingsAdapter, private val item: Any?) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        when (kind) {
            4 -> adapter.selectedItem?.onSubFormSelected((item as CapturedSubFormUi).id)
            else -> throw IllegalStateException("LongPressListener kind $kind has no action")
        }
        return true
    }
}
