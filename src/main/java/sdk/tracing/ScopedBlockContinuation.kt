/*
 * Keeps a coroutine scope; run always throws NullPointerException and never returns.
 */
package sdk.tracing

import kotlinx.coroutines.CoroutineScope

class ScopedBlockContinuation(private val used: CoroutineScope) {

    suspend fun run(): Nothing {
        throw NullPointerException()
    }
}
