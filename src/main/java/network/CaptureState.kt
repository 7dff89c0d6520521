package network

import app.connection.ConnectionInfo
import app.connection.NetworkType
import kotlinx.coroutines.flow.SharedFlow

/** The device's network state as the service and the uploads see it (NetworkStateMonitor). */
interface CaptureState {
    /** Each change of the connection, the latest replayed to a new collector. */
    val events: SharedFlow<ConnectionInfo>

    /** The kind of the current connection. */
    var networkType: NetworkType
}
