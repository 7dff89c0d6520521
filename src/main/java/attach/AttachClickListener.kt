package attach

import android.view.View
import settingsui.SettingsAdapter

/** A click on a captured sub-form row's button, by kind: 3, a basic-controls row's "more" opens the full review. */
class AttachClickListener(private val adapter: SettingsAdapter, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            3 -> adapter.selectedItem?.openPage()
            else -> throw IllegalStateException("AttachClickListener kind $kind has no action")
        }
    }
}
