/*
 * Gathers the detail screen's root and four child views from one inflation. inflate inflates the
 * layout unattached and adds it to the parent when asked. Each child is resolved through required,
 * which throws with the resource name of the first id it cannot find, so a built binding holds no
 * null view.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.solbeno.presentation.R

/** Binding of form_submission_detail_view: the sub-forms of one capture and how many the platform has. */
class FormSubmissionDetailViewBinding(
    val rootView: LinearLayout,
    val toolbar: MaterialToolbar,
    val summary: AppCompatTextView,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormSubmissionDetailViewBinding {
            // Passing the parent with attach false lets it supply layout params, and addView
            // attaches once. A null parent with attachToParent true fails at parent!!.
            val root = inflater.inflate(R.layout.form_submission_detail_view, parent, false)
            if (attachToParent) parent!!.addView(root)
            return FormSubmissionDetailViewBinding(
                root as LinearLayout,
                required(root, R.id.submission_toolbar),
                required(root, R.id.submission_summary),
                required(root, R.id.submission_progress),
                required(root, R.id.submission_recycler),
            )
        }

        /**
         * T is inferred from the constructor parameter each call fills, so one helper serves the
         * toolbar, the text, the progress and the list.
         */
        private fun <T : View> required(root: View, id: Int): T = ViewBindings.findChildViewById(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
