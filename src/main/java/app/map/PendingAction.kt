/*
 * A `Runnable` that does one of three jobs by `kind`. Kind 0 reposts itself as kind 1 on the
 * scheduler's background executor. Kind 1 reports the timestamp and tag to the tracker's client
 * unless the active session has finished. The `SearchFragment` constructor fixes kind 2, which
 * shows the fragment's progress view and runs `clearCount` on the IO dispatcher.
 */
package app.map

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.subform.clearCount
import app.subform.SearchFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PendingAction private constructor(
    val kind: Int,
    val owner: Any,
    val timestamp: Long,
    val tag: String,
) : Runnable {
    constructor(scheduler: SessionScheduler, timestamp: Long, tag: String, kind: Int) : this(kind, scheduler, timestamp, tag)

    constructor(fragment: SearchFragment, tag: String, timestamp: Long) : this(2, fragment, timestamp, tag)

    override fun run() {
        when (kind) {
            0 -> {
                val scheduler = owner as SessionScheduler
                // The report itself runs as kind 1 on the background executor, not on the thread
                // that ran kind 0.
                scheduler.executors.background.post(
                    PendingAction(
                        scheduler,
                        timestamp,
                        tag,
                        1,
                    )
                )
            }

            1 -> {
                val tracker = (owner as SessionScheduler).tracker
                val session = tracker.activeSession
                // The report is sent when there is no session, or when the session has not
                // finished.
                if (session == null || !session.finished.get()) {
                    tracker.store.client.report(timestamp, tag)
                }
            }

            else -> {
                val fragment = owner as SearchFragment
                val binding = fragment.binding
                if (binding != null) {
                    val progressBar: View? = binding.secondView
                    if (progressBar != null) {
                        progressBar.visibility = View.VISIBLE
                    }
                }
                // Tied to the view lifecycle, so the clearing stops if the view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = { clearCount(fragment, tag, timestamp) }
                )
            }
        }
    }
}
