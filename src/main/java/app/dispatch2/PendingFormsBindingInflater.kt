/*
 * Builds a PendingFormsBinding by hand from the pending_forms layout. It inflates the layout
 * without attaching it and adds the root to the parent itself when asked. It then finds four child
 * views by id and stops with a NullPointerException that names any missing resource. The private
 * constructor leaves the companion's inflate as the only entry point. SubFormsFragment uses it as
 * its binding inflater.
 */
package app.dispatch2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbeno.presentation.R
import databinding.PendingFormsBinding
import views.ViewFinder

class PendingFormsBindingInflater private constructor() {
    companion object {
        fun inflate(layoutInflater: LayoutInflater, root: ViewGroup?, attachToParent: Boolean): PendingFormsBinding {
            // Passing false makes inflate return the layout's own root rather than the parent,
            // which the binding needs as rootView.
            val layoutView = layoutInflater.inflate(R.layout.pending_forms, root, false)
            if (attachToParent) {
                // If attachToParent is true and root is null, the !! throws a
                // NullPointerException.
                root!!.addView(layoutView)
            }
            val button = ViewFinder.findChildViewById<FloatingActionButton>(layoutView, R.id.button)
                ?: missingId(layoutView, R.id.button)
            val emptyTextView = ViewFinder.findChildViewById<AppCompatTextView>(layoutView, R.id.empty_text_view)
                ?: missingId(layoutView, R.id.empty_text_view)
            val progressBar = ViewFinder.findChildViewById<ProgressBar>(layoutView, R.id.progress_bar)
                ?: missingId(layoutView, R.id.progress_bar)
            val recyclerView = ViewFinder.findChildViewById<RecyclerView>(layoutView, R.id.recycler_view)
                ?: missingId(layoutView, R.id.recycler_view)
            // The cast requires the layout's root element to be a FrameLayout; any other root type
            // throws ClassCastException here.
            return PendingFormsBinding(
                rootView = layoutView as FrameLayout,
                progressBar = progressBar,
                emptyTextView = emptyTextView,
                recyclerView = recyclerView,
                button = button
            )
        }

        /**
         * The Nothing return type lets this sit on the right of ?:, so each lookup above is
         * non-null after it.
         */
        private fun missingId(view: View, id: Int): Nothing {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        }
    }
}
