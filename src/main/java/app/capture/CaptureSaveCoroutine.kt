package app.capture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A code taken out of a multiple-codes field (its capture, groups and code): the field and the
 * saved sub-form are updated on the main thread by onSaved (SubformLoadCoroutine), then next runs.
 */
class CaptureSaveCoroutine(
    private val viewModel: CaptureViewModel,
    val captureId: String,
    val repeaterGroupId: String,
    val code: String,
    val repeaterSubGroupId: String,
    private val onSaved: suspend (CoroutineScope) -> Unit,
    private val next: (suspend CoroutineScope.() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { onSaved(this) }
        next?.invoke(scope)
    }
}
