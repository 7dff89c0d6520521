package scheduling

import transportctx.TransportTarget

/** Schedules the upload of a transport's events. */
fun interface WorkScheduler {
    fun schedule(target: TransportTarget, attempt: Int, force: Boolean)
}

/** Uploads the waiting events; [metricsStore] keeps the drop counts. */
class UploadWorker(val metricsStore: Any)

/** Schedules again the uploads that were pending when the process died. */
class PendingWorkRestorer(val eventStore: Any, val workScheduler: WorkScheduler)

/** Opens the event store on start. */
class StoreInitializer(val store: Any)
