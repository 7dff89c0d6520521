package app.action

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.CancellationException

/**
 * Completes a Play services task from a finished [deferred]: cancelled through [cancellation] when
 * it was cancelled, failed with its failure, or with its value.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
internal fun completeTask(
    cancellation: CancellationTokenSource?,
    deferred: Deferred<*>,
    source: TaskCompletionSource<*>,
    cause: Throwable?,
): Any? {
    val target = source as TaskCompletionSource<Any?>
    when (cause) {
        is CancellationException -> cancellation?.cancel()
        null -> target.trySetResult(deferred.getCompleted())
        else -> target.trySetException(cause as? Exception ?: RuntimeException(cause))
    }
    return Unit
}
