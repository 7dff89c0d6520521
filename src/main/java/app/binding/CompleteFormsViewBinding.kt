/*
 * Builds the completed forms screen's view references from complete_forms_view. inflate creates
 * the layout unattached, adds it to the parent when asked, and resolves each child through
 * required, which throws if one is missing. The instance holds the layout root and its four
 * children.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbeno.presentation.R

/** Binding of complete_forms_view: the sent and failed captures, with the resend button. */
class CompleteFormsViewBinding(
    val rootView: FrameLayout,
    val recyclerView: RecyclerView,
    val emptyText: AppCompatTextView,
    val progressBar: ProgressBar,
    val addButton: FloatingActionButton,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CompleteFormsViewBinding {
            val root = inflater.inflate(R.layout.complete_forms_view, parent, false)
            // parent!! makes a null parent with attachToParent true throw a NullPointerException.
            if (attachToParent) parent!!.addView(root)
            return CompleteFormsViewBinding(
                root as FrameLayout,
                required(root, R.id.completed_forms_recycler),
                required(root, R.id.completed_forms_empty),
                required(root, R.id.completed_forms_progress),
                required(root, R.id.completed_forms_resend),
            )
        }

        /**
         * T is inferred from the constructor parameter at each call. Lookups run in argument
         * order, so the first missing id is the one the exception names.
         */
        private fun <T : View> required(root: View, id: Int): T = ViewBindings.findChildViewById(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
