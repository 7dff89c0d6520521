package sos

import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicLong

/**
 * The wait before an SOS from the widget goes out: the request is confirmed when no newer SOS
 * request came in during the delay, so repeated taps send one SOS.
 */
object SosConfirmation {
    private val lastRequest = AtomicLong()

    suspend fun await(delaySeconds: Long): Boolean {
        val ticket = lastRequest.incrementAndGet()
        delay(delaySeconds.coerceAtLeast(0L) * 1000L)
        return lastRequest.get() == ticket
    }
}
