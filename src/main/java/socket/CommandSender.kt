package socket

import kotlinx.coroutines.flow.SharedFlow
import notification.PlatformCommandAction

/** The device's side of the platform's socket command channel, as the service and screens use it. */
interface CommandSender {
    /** "ONLINE" or "OFFLINE". */
    val socketConnectionStatus: String
    val connectionStatus: SharedFlow<String>
    val commandChanges: SharedFlow<Unit>
    val platformCommandActions: SharedFlow<PlatformCommandAction>

    /** Sends command [command] with [arguments]: 0 sent, 1 kept to be sent later, 2 not sent. */
    suspend fun sendCommand(command: String, vararg arguments: Any?): Int

    /** Connects to the platform and keeps the channel up (reconnecting) until destroy. */
    suspend fun startKtorClient()

    fun destroy()
}
