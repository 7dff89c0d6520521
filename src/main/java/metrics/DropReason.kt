package metrics

/** Why events were dropped (datatransport). */
typealias DropReason = com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
