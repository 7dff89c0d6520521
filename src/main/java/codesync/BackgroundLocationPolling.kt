package codesync

import app.codesync.PingLoop
import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlin.coroutines.coroutineContext

/**
 * The service's location job while continuous updates are off: it keeps the platform's socket
 * alive with a Ping every 6 s (PingLoop) for as long as it is the service's locationJob.
 */
suspend fun BackgroundLocationPolling(service: AppService) {
    val job = coroutineContext.job
    // The service stores the job only after launching it; wait until it is the current one.
    while (service.locationJob !== job) delay(10L)
    PingLoop(service).run()
}
