package socket

import android.app.ActivityThread
import android.util.Log
import app.commands.PlatformCommand
import app.remote.ApiServiceType
import app.support.ContextPrefs
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The WebSocket channel to the platform. Its URL comes from the app's setting "platform_url" (ws
 * instead of http, path "socket", the linked device's id as "device"). Each text frame from the
 * platform is one command "CODE DATE[,MESSAGE]" (an acknowledgement of a device message is its name
 * and key, "M1 240131134500123"), handed to [incomingMessage]. The channel reconnects after a pause
 * until [destroy].
 */
abstract class SocketService(private val scope: CoroutineScope) : CommandSender {
    /** The open session, or null while disconnected. */
    @Volatile
    var session: DefaultClientWebSocketSession? = null

    /** The time (ms) the connection was last reported up. */
    @Volatile
    var lastConnection: Long = 0L

    @Volatile
    private var destroyed = false
    private var client: HttpClient? = null

    abstract override var socketConnectionStatus: String

    abstract suspend fun incomingMessage(command: PlatformCommand)

    abstract suspend fun updateConnectionStatus(isConnected: Boolean)

    override suspend fun startKtorClient() {
        val http = HttpClient(CIO) { install(WebSockets) }
        client = http
        try {
            while (!destroyed && currentCoroutineContext().isActive) {
                try {
                    val ws = http.webSocketSession(socketUrl())
                    session = ws
                    updateConnectionStatus(true)
                    for (frame in ws.incoming) {
                        if (frame is Frame.Text) parseCommand(frame.readText())?.let { incomingMessage(it) }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.w(TAG, "socket: ${e.message}")
                }
                session = null
                updateConnectionStatus(false)
                if (!destroyed) delay(RECONNECT_DELAY_MS)
            }
        } finally {
            session = null
            http.close()
        }
    }

    override fun destroy() {
        destroyed = true
        val open = session
        session = null
        scope.launch {
            try {
                open?.close()
            } catch (e: Exception) {
                Log.w(TAG, "socket close: ${e.message}")
            }
            client?.close()
        }
    }

    companion object {
        private const val TAG = "SocketService"
        const val RECONNECT_DELAY_MS = 5_000L

        /** The socket URL from the setting, with the linked device's id. */
        fun socketUrl(): String {
            val app = ActivityThread.currentApplication()
            val base = ApiServiceType.baseUrl(app)
            val deviceId = ContextPrefs.getPreferences(app).getLong("device_id", -1L)
            val scheme = if (base.isHttps) "wss" else "ws"
            return "$scheme://${base.host}:${base.port}/socket?device=$deviceId"
        }

        /** "CODE DATE[,MESSAGE]" as a command; null for a text without a code. */
        fun parseCommand(text: String): PlatformCommand? {
            val line = text.trim()
            val space = line.indexOf(' ')
            val code = if (space < 0) line else line.substring(0, space)
            if (code.isEmpty()) return null
            val rest = if (space < 0) "" else line.substring(space + 1)
            val comma = rest.indexOf(',')
            val date = if (comma < 0) rest else rest.substring(0, comma)
            val message = if (comma < 0) "" else rest.substring(comma + 1)
            return PlatformCommand(code, code, date, message)
        }
    }
}
