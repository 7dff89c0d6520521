package crash

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.FilenameFilter
import java.util.concurrent.Executor

/** The crash report controller: its files, its reports, its data-collection gate and its worker. */
interface CrashController {
    val fileStore: filestore.FileStore
    val reportManager: ReportManager
    val reportsHandled: TaskCompletionSource<Any?>
    val collectionArbiter: CollectionArbiter
    val worker: Worker
    val tasks: Tasks

    /** Sends the stored reports. */
    fun sendReports()

    interface ReportManager {
        val persistence: Any
    }

    interface CollectionArbiter {
        val collectionTask: Any
    }

    interface Worker {
        val executor: Executor
    }

    /** The queue of the controller's work: new work runs after [tail], on [executor], changed under [lock]. */
    interface Tasks {
        val queue: Queue

        interface Queue {
            val lock: Any
            var tail: Task<*>
            val executor: Executor
        }
    }

    companion object {
        /** The crash marker files ("*.crash" and the like) of the root folder. */
        @JvmField
        val crashFileFilter = FilenameFilter { _, name -> name.startsWith(".ae") }
    }
}
