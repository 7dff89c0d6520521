package app.dispatch

import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar

/**
 * Toolbar-menu and activity-result listener shared by several screens: kind picks what a menu
 * click or a result does with [fragment]. Each screen's area adds its kinds here.
 */
class MenuItemListener(@JvmField val fragment: Any?, @JvmField val kind: Int) :
    Toolbar.OnMenuItemClickListener, ActivityResultCallback<Any?> {

    override fun onMenuItemClick(item: MenuItem): Boolean = when (kind) {
        else -> throw IllegalStateException("MenuItemListener kind $kind has no menu handler")
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            else -> throw IllegalStateException("MenuItemListener kind $kind has no result handler")
        }
    }
}
