/*
 * Handles clicks on the back button of the catalog search. Each click steps the level counter,
 * shared with OnSubFormClickListener, down by one and replays the value cached for the level being
 * left.
 */
package app.subform

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.forms.subform.SubFormFragment
import app.map.PendingAction
import app.ui.util.setViewEnabledAlpha
import kotlin.jvm.internal.Ref

class CounterClickListener(
    private val counter: Ref.IntRef,
    private val fragment: SearchFragment,
    private val id: Long
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The counter is decremented before the check and clamped after it, so a click at 0 passes
        // false to the button and leaves the counter at 0.
        counter.element--
        v.setViewEnabledAlpha(counter.element > 0)
        if (counter.element < 0) counter.element = 0
        // After the decrement, counter + 1 is the level just left: going from 2 to 1 reads
        // cache[2], the value ProgressUpdater stored for level 2.
        val value = fragment.cache[counter.element + 1]
        // Nothing is replayed for a level with no cached value, or when the search is not hosted
        // by a SubFormFragment.
        if (value != null && fragment.getParentFragment() is SubFormFragment) {
            // The adapter gets a null list before the pending action is queued on the list view.
            fragment.adapter?.submitList(null)
            (fragment.binding?.thirdView as RecyclerView?)?.post(
                PendingAction(
                    fragment, value, id
                )
            )
        }
    }
}
