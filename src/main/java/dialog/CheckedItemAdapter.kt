package dialog

import android.content.Context
import android.widget.ArrayAdapter

/** The rows of a dialog's list: one text per item, with stable ids. */
class CheckedItemAdapter(context: Context, resource: Int, textViewResourceId: Int, items: Array<CharSequence>?) :
    ArrayAdapter<CharSequence>(context, resource, textViewResourceId, items ?: emptyArray()) {

    override fun hasStableIds(): Boolean = true

    override fun getItemId(position: Int): Long = position.toLong()
}
