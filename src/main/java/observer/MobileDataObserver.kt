package observer

import android.database.ContentObserver
import android.os.Handler
import network.NetworkStateMonitor

/** Watches the "mobile data" system setting; a change makes the network monitor report again. */
class MobileDataObserver(private val monitor: NetworkStateMonitor, handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        monitor.launchStateUpdate()
    }
}
