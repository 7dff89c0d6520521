/*
 * Click listener for the tag filter buttons that hands work to the parent AssignedActivitiesView.
 * A kind of 0 passes the fragment's tagQuery and references strings to DateFilterChipLambda. Any
 * other kind runs DateChipFilterCoroutine without filter strings. Neither runs unless the parent
 * fragment is an AssignedActivitiesView with a non-null binding.
 */
package ui.filter

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.AssignedActivitiesViewBinding
import com.solbeno.presentation.ui.views.activities.AssignedActivitiesView
import activities.DateChipFilterCoroutine
import activities.DateFilterChipLambda
import kotlinx.coroutines.launch

internal class FilterClickListener(
    private val fragment: TagFilterFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val b = fragment
                // Both strings are read at click time, so the launched work sees the selections
                // made up to this click.
                val tag = b.tagQuery
                val value = b.references
                if (b.parentFragment is AssignedActivitiesView) {
                    val parent = b.parentFragment as AssignedActivitiesView
                    val bind = parent.binding as AssignedActivitiesViewBinding?
                    if (bind != null) {
                        // Launched in the parent's view lifecycle scope, so the work is cancelled
                        // when the parent's view is destroyed.
                        parent.viewLifecycleOwner.lifecycleScope.launch(
                            block = DateFilterChipLambda(parent, bind, tag, value)
                        )
                    }
                }
            }
            else -> {
                val b = fragment
                if (b.parentFragment is AssignedActivitiesView) {
                    val parent = b.parentFragment as AssignedActivitiesView
                    val bind = parent.binding as AssignedActivitiesViewBinding?
                    if (bind != null) {
                        parent.viewLifecycleOwner.lifecycleScope.launch {
                            DateChipFilterCoroutine(parent, bind)
                        }
                    }
                }
            }
        }
    }
}
