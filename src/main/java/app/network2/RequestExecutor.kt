/*
 * Runs a request in a child job of the request's job on WORKER_DISPATCHER and suspends until the
 * engine's execute returns. The link below cancels the call when the calling coroutine is
 * cancelled.
 */
package app.network2

import io.ktor.client.engine.ClientEngineClosedException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import request.RequestData

@OptIn(InternalCoroutinesApi::class)
suspend fun RequestEngine.executeRequest(
    request: RequestData
): Any? {
    val callJob = Job(request.completableJob)
    val callContext = this.coroutineContext + callJob + WORKER_DISPATCHER
    // Tie the call job to the calling coroutine's job
    currentCoroutineContext()[Job]?.let { outer ->
        val handle = outer.invokeOnCompletion(onCancelling = true) { callJob.cancel() }
        callJob.invokeOnCompletion { handle.dispose() }
    }
    return this.async(callContext + ContextWrapper(callContext)) {
        val engineJob = this@executeRequest.coroutineContext[Job]
        // A missing or inactive engine job means the engine is closed, so the call fails before
        // execute is reached.
        if (engineJob == null || !engineJob.isActive) {
            throw ClientEngineClosedException()
        }
        this@executeRequest.execute(request)
    }.await()
}
