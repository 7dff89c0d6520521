package app.folios

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import databinding.FoliosViewBinding
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutina que observa el flujo del ViewModel mientras el fragmento está en estado STARTED.
 *
 */
internal class LifecycleCollectCoroutine(
    private val fragment: FoliosFragment,
    private val binding: FoliosViewBinding
) : suspend (CoroutineScope) -> Unit {

    /**
     * Repite la observación del flujo cada vez que el fragmento alcanza el estado STARTED.
     *
     * @param scope Scope donde se ejecuta la coroutina.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val lifecycleState = Lifecycle.State.STARTED
        // The block starts each time the fragment reaches STARTED and is cancelled when it drops
        // below, so no state is applied while stopped. This call suspends until DESTROYED.
        fragment.repeatOnLifecycle(lifecycleState, ObserveFlowCoroutine(fragment, binding))
    }
}
