/*
 * Inflates the map-type sheet and keeps only its LinearLayout root. No child is looked up by id,
 * so callers reach the buttons through the root's children.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.solbeno.presentation.R

/** The map-type sheet: each child of the root is one map type's button. */
class MapTypeSelectorDialogBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MapTypeSelectorDialogBinding {
            val root = inflater.inflate(R.layout.map_type_selector_dialog, parent, false)
            if (attachToParent) parent!!.addView(root)
            // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
            return MapTypeSelectorDialogBinding(root as LinearLayout)
        }
    }
}
