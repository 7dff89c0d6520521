package x4

import android.content.Context
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import r4.j

/**
 * The data transport library's uploader as its upload step reads it: the context [a], the event
 * store [c], the work scheduler [d] and the guard [f]; a(context, attempt) hands on to the
 * library's Uploader.logAndUpdateState.
 */
class f_2(
    @JvmField val a: Context,
    @JvmField val c: EventStore,
    @JvmField val d: WorkScheduler,
    @JvmField val f: SynchronizationGuard,
    private val uploader: Uploader,
) {
    fun a(context: j, attempt: Int) = uploader.logAndUpdateState(context, attempt)
}
