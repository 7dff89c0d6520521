/*
 * Builds the chip filter view binding by hand from the chip_filter_view layout. Seven children are
 * looked up by id in a fixed order, from the search button to the title. The first one missing
 * ends inflation with a NullPointerException naming its resource, so a binding is returned only
 * when all seven exist. The root, cast to ConstraintLayout, goes into ChipFilterViewBinding
 * together with six of the children.
 */
package ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.ChipFilterViewBinding
import androidx.viewbinding.ViewBindings

internal object ChipFilterBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> ChipFilterViewBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attach: Boolean
    ): ChipFilterViewBinding {

        // Inflating with attachToRoot false gives the root the parent's layout params without
        // adding it to the parent. When attach is true the root is added on the next line, and
        // parent must then be non-null.
        val root = inflater.inflate(R.layout.chip_filter_view, parent, false)
        if (attach) parent!!.addView(root)

        var missing = -1                          // para el mensaje si falla

        val searchBar   = ViewBindings.findChildViewById(root, R.id.search_button) as MaterialButton?
        if (searchBar == null) { missing = R.id.search_button; return noView(root, missing) }
        val selectedTags= ViewBindings.findChildViewById(root, R.id.selected_tags) as LinearLayout?
        if (selectedTags ==null) { missing = R.id.selected_tags; return noView(root, missing) }
        val button  = ViewBindings.findChildViewById(root, R.id.button) as MaterialButton?
        if (button  ==null) { missing = R.id.button; return noView(root, missing) }
        val header      = ViewBindings.findChildViewById(root, R.id.header) as AppCompatTextView?
        if (header      ==null) { missing = R.id.header;  return noView(root, missing) }
        val progress  = ViewBindings.findChildViewById(root, R.id.progressBar) as ProgressBar?
        if (progress  ==null) { missing = R.id.progressBar; return noView(root, missing) }
        val recycler   = ViewBindings.findChildViewById(root, R.id.recycler_view) as RecyclerView?
        if (recycler   ==null) { missing = R.id.recycler_view; return noView(root, missing) }
        val title    = ViewBindings.findChildViewById(root, R.id.title) as View?
        if (title    ==null) { missing = R.id.title; return noView(root, missing) }

        // This cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        return ChipFilterViewBinding(
            root            as ConstraintLayout,
            searchBar,
            selectedTags,
            button,
            header,
            progress,
            recycler
        )
    }

    /*—— helper para lanzar excepción ——*/
    private fun noView(root: View, id: Int): Nothing {
        // getResourceName returns the package:type/entry form, so the message names the exact view
        // id that was missing.
        val name = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }
}
