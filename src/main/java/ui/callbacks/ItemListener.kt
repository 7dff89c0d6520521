package ui.callbacks

import app.api.FormUi

/** A forms list told about its rows: a click, a long click and the row's action. */
interface ItemListener {
    fun onItemClicked(item: FormUi)

    fun onItemLongClick(item: FormUi)

    fun onItemAction(item: FormUi)
}
