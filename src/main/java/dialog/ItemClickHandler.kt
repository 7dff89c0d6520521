package dialog

import android.view.View
import android.widget.AdapterView

/** A tap on a row of the dialog's list tells the item listener; a plain list closes the dialog. */
class ItemClickHandler(private val params: DialogParams, private val controller: AppDialog.Controller) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val dialog = controller.dialog()
        params.itemClickListener?.onClick(dialog, position)
        if (!params.isSingleChoice) dialog.dismiss()
    }
}
