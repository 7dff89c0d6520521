package p4

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

/** The upload's first critical section: the event store drops the events it no longer keeps ([kind] 14). */
class b_2(private val store: EventStore, private val kind: Int) : SynchronizationGuard.CriticalSection<Any?> {
    override fun execute(): Any? = store.cleanUp()
}
