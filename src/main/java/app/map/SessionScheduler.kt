package app.map

import android.os.Handler
import java.util.concurrent.atomic.AtomicBoolean

/**
 * What PendingAction kinds 0 and 1 need of a session-report scheduler: the background thread it
 * posts to and the tracker of the running session, whose store's client sends the report.
 */
interface SessionScheduler {
    val executors: Executors
    val tracker: Tracker

    interface Executors {
        val background: Handler
    }

    interface Tracker {
        /** The running session, null when none runs. */
        val activeSession: Session?
        val store: Store
    }

    interface Session {
        /** Set once the session has ended. */
        val finished: AtomicBoolean
    }

    interface Store {
        val client: ReportClient
    }

    /** Sends the report of the session marked [tag] at [timestamp]. */
    fun interface ReportClient {
        fun report(timestamp: Long, tag: String)
    }
}
