package app.forms2

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.BottomAlertDialogBinding
import app.dialog.DialogConfig
import app.dialog.model.DialogAction
import com.google.android.material.button.MaterialButton

/**
 * Puts one button per action of config at the end of the dialog's layout (replacing those of an
 * earlier render). A press hands the action's text id and cargo to its callback, which decides
 * whether the dialog closes; without a callback the dialog just closes.
 */
internal fun AlertDialogFragment.renderActions(binding: BottomAlertDialogBinding, config: DialogConfig) {
    val layout = binding.layout
    for (index in layout.childCount - 1 downTo 0) {
        if (layout.getChildAt(index).tag == ACTION_TAG) layout.removeViewAt(index)
    }
    config.actions.filterIsInstance<DialogAction>().forEach { action ->
        val button = MaterialButton(layout.context)
        button.tag = ACTION_TAG
        button.setText(action.text)
        resolveColor(layout, action.textColorAttr)?.let { button.setTextColor(it) }
        resolveColor(layout, action.backgroundAttr)?.let { button.setBackgroundColor(it) }
        button.setOnClickListener {
            val callback = action.callback
            if (callback != null) callback.onDialogAction(this, action.text, action.cargo) else dismiss()
        }
        layout.addView(button, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}

private const val ACTION_TAG = "dialog-action"

/** The colour a theme attribute holds, or null for 0 or an attribute the theme lacks. */
private fun resolveColor(view: ViewGroup, attr: Int): Int? {
    if (attr == 0) return null
    val value = TypedValue()
    if (!view.context.theme.resolveAttribute(attr, value, true)) return null
    return if (value.resourceId != 0) view.context.getColor(value.resourceId) else value.data
}
