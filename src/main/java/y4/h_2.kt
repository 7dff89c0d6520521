package y4

/** The data transport library's synchronization guard under its shortened name. */
typealias h_2 = com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
