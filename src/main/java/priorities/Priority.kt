package priorities

/** The priorities of transport events (datatransport). */
typealias Priority = com.google.android.datatransport.Priority
