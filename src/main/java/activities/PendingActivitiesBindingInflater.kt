/*
 * Inflates pending_activities_view and checks for four required children by id, returning them
 * with the root in a PendingActivitiesViewBinding. The lookups are nested, so the first missing
 * view ends the chain. id keeps the last id tried so the final throw names it. The root must be a
 * FrameLayout.
 */
package activities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.PendingActivitiesViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbeno.presentation.R

internal object PendingActivitiesBindingInflater{
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PendingActivitiesViewBinding{
        // Always inflated unattached and added by hand when attachToParent is true. parent must
        // then be non-null or the !! throws.
        val root = inflater.inflate(R.layout.pending_activities_view, parent, false)
        if(attachToParent){
            parent!!.addView(root)
        }
        // Reassigned before each lookup. For example, if the recycler is missing, id holds
        // R.id.recycler_pending when the exception is built.
        var id = R.id.appCompatTextView_activity_flowHelper
        val textView = ViewBindings.findChildViewById<AppCompatTextView>(root, id)
        if(textView != null){
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, id)
            if(progressBar != null){
                id = R.id.recycler_pending
                val recycler = ViewBindings.findChildViewById<RecyclerView>(root, id)
                if(recycler != null){
                    id = R.id.fab
                    val fab = ViewBindings.findChildViewById<FloatingActionButton>(root, id)
                    if(fab != null){
                        // The cast throws ClassCastException if the layout's root is another view
                        // type.
                        return PendingActivitiesViewBinding(
                            root as FrameLayout,
                            progressBar,
                            textView,
                            recycler,
                            fab,
                        )
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
    }
}
