package menu

import android.view.MenuItem

/** Told when a toolbar menu item is clicked. */
fun interface MenuItemClickListener {
    fun onMenuItemClick(item: MenuItem?)
}
