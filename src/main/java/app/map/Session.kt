package app.map

import app.metadata.Event
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A crash-report session (DispatchRunnable kinds 25 and 26, and its (session, exception)
 * constructor): its controller persists non-fatal events and keeps the user id.
 */
interface Session {
    val controller: Controller

    interface Controller {
        val exceptionHandler: ExceptionHandler?
        val reportPersister: ReportPersister
        val userMetadata: UserMetadata

        fun getCurrentSessionId(): String?
    }

    interface ExceptionHandler {
        val handlingException: AtomicBoolean
    }

    interface ReportPersister {
        fun persistEvent(error: Throwable, thread: Thread, type: String, event: Event, fatal: Boolean)
    }

    /** The marked user id and the worker its write is queued on. */
    interface UserMetadata {
        val userId: Any
        val worker: Any
    }
}

/** Kind 24: a flag store of the map. */
interface MapHolder {
    fun setFlag(name: String, value: Boolean)
}
