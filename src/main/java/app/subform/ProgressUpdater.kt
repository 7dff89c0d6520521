/*
 * Runnable queued on the list after an item is picked: it shows the progress bar, records the
 * item's value in the fragment's cache under the current level and asks the parent sub-form to
 * capture the item.
 */
package app.subform

import android.view.View
import android.widget.ProgressBar
import app.model3.CatalogDataSource
import kotlin.jvm.internal.Ref

class ProgressUpdater(
    private val fragment: SearchFragment,
    private val counter: Ref.IntRef,
    private val item: CatalogDataSource,
    private val id: Long
) : Runnable {
    override fun run() {
        with(fragment) {
            (binding?.second as ProgressBar?)?.visibility = View.VISIBLE
            // The counter is read when this runs, not when it was queued; after a pick at level 0
            // it is 1, so cache[1] gets the value CounterClickListener replays when going back
            // from level 1.
            cache[counter.element] = item.value
            // The qualified id is this runnable's field, not a member of the fragment.
            listener?.requestCapture(this@ProgressUpdater.id, item)
        }
    }
}
