/*
 * Inflates assigned_activities_view and checks for five required children by id, returning them in
 * an AssignedActivitiesViewBinding or throwing. The lookups are nested, so the first missing view
 * stops the chain. The variable id always holds the id of the last lookup tried, which lets the
 * single throw at the end name the view that was missing. The layout's root must be a FrameLayout.
 */
package activities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.AssignedActivitiesViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.customs.CounterView

internal object AssignedActivitiesBindingInflater{
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AssignedActivitiesViewBinding{
        // Always inflated with attachToParent false and added by hand afterwards, so root is the
        // layout's own root rather than the parent. When attachToParent is true, parent must be
        // non-null or the !! throws.
        val root = inflater.inflate(R.layout.assigned_activities_view, parent, false)
        if(attachToParent){
            parent!!.addView(root)
        }
        // id is overwritten before each lookup. For example, if counterView is found but the
        // flow-helper text view is not, id still holds appCompatTextView_activity_flowHelper when
        // the exception is built.
        var id = R.id.counterView
        val counterView = ViewBindings.findChildViewById<CounterView>(root, id)
        if(counterView != null){
            id = R.id.appCompatTextView_activity_flowHelper
            val textView = ViewBindings.findChildViewById<AppCompatTextView>(root, id)
            if(textView != null){
                id = R.id.progressBar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, id)
                if(progressBar != null){
                    id = R.id.recycler_assigned
                    val recycler = ViewBindings.findChildViewById<RecyclerView>(root, id)
                    if(recycler != null){
                        id = R.id.fab
                        val fab = ViewBindings.findChildViewById<FloatingActionButton>(root, id)
                        if(fab != null){
                            // The cast throws ClassCastException if the layout's root is not a
                            // FrameLayout.
                            return AssignedActivitiesViewBinding(
                                root as FrameLayout,
                                progressBar,
                                textView,
                                recycler,
                                fab,
                                counterView,
                            )
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
    }
}
