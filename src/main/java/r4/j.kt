package r4

/** The data transport library's transport context under its shortened name. */
typealias j = com.google.android.datatransport.runtime.TransportContext
