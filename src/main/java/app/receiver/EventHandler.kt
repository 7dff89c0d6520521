package app.receiver

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.SharedFlow

/**
 * A device-state receiver of the background service (battery, GPS, Bluetooth): [register] starts
 * it, each broadcast goes to [handleIntent], and [state] holds the latest value it published.
 */
interface EventHandler {
    fun register()

    fun handleIntent(context: Context, intent: Intent)

    val state: SharedFlow<Any>
        get() = (this as FlowBroadcastReceiver).events
}
