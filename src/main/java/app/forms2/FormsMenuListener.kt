package app.forms2

import menu.DialogItem

/** Told which entry of a menu sheet (FormDetailFragment) the user chose. */
interface FormsMenuListener {
    fun onMenuItemSelected(menuItem: DialogItem)
}
