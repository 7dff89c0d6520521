/*
 * Inflates complete_activities_view and checks for five required children by id, building a
 * CompleteActivitiesViewBinding from four of them plus the root. The lookups are nested, so the
 * first missing view ends the chain. The variable id tracks the last lookup so the one throw at
 * the end can name what was missing. The root must be a FrameLayout.
 */
package activities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.CompleteActivitiesViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbeno.presentation.R

internal object CompleteActivitiesBindingInflater{
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CompleteActivitiesViewBinding{
        // Inflated without attaching, then added to parent by hand when asked. This keeps root as
        // the layout's own root. A null parent with attachToParent true fails at the !!.
        val root = inflater.inflate(R.layout.complete_activities_view, parent, false)
        if(attachToParent){
            parent!!.addView(root)
        }
        // Reassigned before every lookup. For example, a found text view but a missing progress
        // bar leaves id at R.id.progressBar for the message.
        var id = R.id.appCompatTextView_activity_flowHelper
        val textView = ViewBindings.findChildViewById<AppCompatTextView>(root, id)
        if(textView != null){
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(root, id)
            if(progressBar != null){
                id = R.id.recycler_complete
                val recycler = ViewBindings.findChildViewById<RecyclerView>(root, id)
                if(recycler != null){
                    id = R.id.fab
                    val fab = ViewBindings.findChildViewById<FloatingActionButton>(root, id)
                    if(fab != null){
                        // screen must exist for inflation to succeed, yet it is not passed into
                        // the binding. A layout without it throws even though the binding never
                        // holds it.
                        id = R.id.screen
                        val screen = ViewBindings.findChildViewById<FrameLayout>(
                            root, id
                        )
                        if(screen != null){
                            return CompleteActivitiesViewBinding(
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
        }
        // Reached only when a lookup returned null.
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
    }
}
