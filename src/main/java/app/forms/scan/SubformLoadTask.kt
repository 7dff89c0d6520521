package app.forms.scan

import app.payload.CodePayload
import com.solbeno.presentation.ui.components.interfaces.SubFormViewState
import kotlinx.coroutines.CoroutineScope

/** Hands a code payload to the capture host's field and saves the sub-form (subformLoadCoroutine). */
class SubformLoadCoroutine(
    private val host: SubFormViewState,
    private val item: CodePayload,
    private val next: (suspend CoroutineScope.() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (host as ScanFormFragment).subformLoadCoroutine(item)
        next?.invoke(scope)
    }
}
