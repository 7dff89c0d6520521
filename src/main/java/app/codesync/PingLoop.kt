package app.codesync

import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.delay

class PingLoop(private val service: AppService) {
    // Sends a "Ping" over the socket every 6 seconds while the job is active
    suspend fun run() {
        // Stops once locationJob is null or inactive, but this is checked only between pings.
        while (service.locationJob?.isActive == true) {
            val formatted = "socket_x " + System.currentTimeMillis()
            println(formatted)
            // The delay comes before the send, so the first Ping goes out after six seconds.
            delay(6000L)
            val params = arrayOf<Any>()
            service.socketService.sendCommand("Ping", *params)
        }
    }
}
