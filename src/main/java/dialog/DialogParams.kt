/*
 * Holds the content of one dialog as mutable fields that are set one by one before the dialog is
 * built from them; only context is fixed, and the inflater is derived from it once.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View

/** The content an [AppDialog] is built from. */
class DialogParams(val context: Context) {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    var customTitleView: View? = null
    var title: CharSequence? = null
    var icon: Drawable? = null
    var message: CharSequence? = null
    var positiveText: CharSequence? = null
    var positiveListener: DialogInterface.OnClickListener? = null
    var negativeText: CharSequence? = null
    var negativeListener: DialogInterface.OnClickListener? = null
    var adapter: Any? = null
    /**
     * When false, a row tap makes ItemClickHandler dismiss the dialog after it tells the item
     * listener.
     */
    var isSingleChoice: Boolean = false
    var checkedItem: Int = -1
    var itemClickListener: DialogInterface.OnClickListener? = null
    var keyListener: DialogInterface.OnKeyListener? = null
}
