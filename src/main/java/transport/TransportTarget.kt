package transport

/** Where transport events go, with their priority (datatransport). */
typealias TransportTarget = com.google.android.datatransport.runtime.TransportContext
