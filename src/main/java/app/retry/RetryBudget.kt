package app.retry

import aws.smithy.kotlin.runtime.retries.delay.RetryCapacityExceededException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.floor
import kotlin.math.min
import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Represents the retry budget used by a retry loop.
 */
public class RetryBudget(private val delayStrategy: DelayStrategy) {
    private companion object {
        private const val DefaultMaxBudgetCapacity = 500
        /**
         * With a rate of zero, refill() never adds tokens; capacity only returns through
         * releaseCapacity.
         */
        private const val DefaultTokenRefillRatePerSec = 0
    }

    private var capacity = DefaultMaxBudgetCapacity
    private var lastRefill: TimeMark = TimeSource.Monotonic.markNow()
    private val mutex = Mutex()

    /**
     * Release funds back into the budget.
     * @param c The amount of capacity to release.
     */
    public suspend fun releaseCapacity(c: Int) {
        mutex.withLock {
            refill()
            // Capped at the maximum of 500, so releasing more than was taken cannot grow the
            // budget.
            capacity = min(DefaultMaxBudgetCapacity, capacity + c)
            // Restarts the refill clock so the next refill counts only time elapsed since now.
            lastRefill = TimeSource.Monotonic.markNow()
        }
    }

    /**
     * Acquire a retry token from this budget.
     */
    public suspend fun acquire(): RetryToken {
        // Take no capacity; this only refills the budget and restarts the refill clock.
        acquireCapacity(0)

        // Return the scoped token.
        return RetryToken(this, 1)
    }

    /**
     * Acquire `c` capacity from the budget.
     */
    private suspend fun acquireCapacity(c: Int) {
        mutex.withLock {
            refill()
            if (c > capacity) {
                throw RetryCapacityExceededException("Insufficient capacity to attempt another retry")
            } else {
                capacity -= c
            }
            // The clock restarts on every acquisition, even one taking zero capacity.
            lastRefill = TimeSource.Monotonic.markNow()
        }
    }

    /**
     * Refill the budget based on its token refill rate.
     */
    private fun refill() {
        // Whole tokens only: at 10 per second, 2.5 seconds adds floor(25.0) = 25; at the current
        // rate of 0 it always adds 0.
        val tokensToAdd = floor(DefaultTokenRefillRatePerSec * lastRefill.elapsedNow().toDouble(DurationUnit.SECONDS)).toInt()
        capacity = min(DefaultMaxBudgetCapacity, capacity + tokensToAdd)
    }
}
