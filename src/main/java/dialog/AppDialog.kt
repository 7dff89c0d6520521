/*
 * An AlertDialog that takes its title, icon, message and optional list from an inner Controller.
 * These are applied only in onCreate, so callers fill the controller after construction and before
 * the dialog is shown. The constructor's theme is kept when it is a resource id; otherwise the
 * context theme's alertDialogTheme is used.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * An alert dialog whose content is set through [controller] before it is shown.
 */
class AppDialog(context: Context, theme: Int) : AlertDialog(context, resolveTheme(context, theme)) {

    val controller = Controller()

    /** What the dialog shows; applied when the dialog is created. */
    inner class Controller {
        var customTitleView: View? = null
        var title: CharSequence? = null
        var titleView: TextView? = null
        var icon: Drawable? = null
        var iconView: ImageView? = null
        var message: CharSequence? = null
        var messageView: TextView? = null
        var adapter: ListAdapter? = null
        var checkedItem: Int = -1
        var listView: ListView? = null
        val listLayout: Int = androidx.appcompat.R.layout.abc_select_dialog_material
        val listItemLayout: Int = androidx.appcompat.R.layout.select_dialog_item_material
        val singleChoiceItemLayout: Int = androidx.appcompat.R.layout.select_dialog_singlechoice_material

        fun dialog(): AppDialog = this@AppDialog

        fun setButton(which: Int, text: CharSequence?, listener: DialogInterface.OnClickListener?) {
            this@AppDialog.setButton(which, text, listener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A custom title view takes precedence; the plain title is used only when there is none.
        controller.customTitleView?.let { setCustomTitle(it) } ?: controller.title?.let { setTitle(it) }
        controller.icon?.let { setIcon(it) }
        controller.message?.let { setMessage(it) }
        controller.listView?.let { list ->
            list.adapter = controller.adapter
            // -1 means no item is preselected; otherwise that row is checked and scrolled into
            // view.
            if (controller.checkedItem > -1) {
                list.setItemChecked(controller.checkedItem, true)
                list.setSelection(controller.checkedItem)
            }
            setView(list)
        }
        // Everything must be set before super.onCreate, which installs the dialog's content.
        super.onCreate(savedInstanceState)
    }

    companion object {
        /** resId when it is a style, else the theme's alert-dialog style. */
        @JvmStatic
        fun resolveTheme(context: Context, resId: Int): Int {
            // Only the top byte is tested. For example, 0x7f120005 has 0x7f there and is returned
            // as is, while 0 falls through to the attribute lookup.
            if ((resId ushr 24) and 0xff >= 1) return resId
            val value = TypedValue()
            // If the attribute does not resolve, resourceId stays 0.
            context.theme.resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true)
            return value.resourceId
        }
    }
}
