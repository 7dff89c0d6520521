package app.folios

import app.dispatch.StateCollector
import databinding.FoliosViewBinding
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutina que recolecta el estado del FoliosViewModel y lo aplica sobre la vista del fragmento.
 *
 */
internal class ObserveFlowCoroutine(
    private val fragment: FoliosFragment,
    private val binding: FoliosViewBinding
) : suspend (CoroutineScope) -> Unit {

    /**
     * Recolecta el flujo de estado; no termina mientras el flujo siga activo.
     *
     * @param scope Scope donde se ejecuta la coroutina.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        val collector = StateCollector(1, binding, fragment)
        // collect returns only when the flow completes or the coroutine is cancelled. Until then
        // each state is applied through the collector.
        viewModel.uiState.collect(collector)
    }
}
