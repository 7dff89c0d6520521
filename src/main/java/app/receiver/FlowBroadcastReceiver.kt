/*
 * Base class for receivers that turn broadcasts into events on a shared flow. onReceive drops any
 * call with a null context or intent and passes the rest to each subclass's handleIntent.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class FlowBroadcastReceiver : BroadcastReceiver(), EventHandler {
    // Keeps the latest emitted state for new collectors
    val events = MutableSharedFlow<Any>(replay = 1)

    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {

        if (context != null && intent != null) {

            handleIntent(
                context,
                intent
            )
        }
    }
}
