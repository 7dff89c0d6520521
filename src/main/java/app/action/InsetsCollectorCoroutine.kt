/*
 * Collects the container's insets flow, dropping consecutive equal values, and passes each new
 * value to one PreviewLayoutCoroutine; collectLatest cancels a layout pass still suspended when
 * newer insets arrive.
 */
package app.action

import databinding.CameraBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

class InsetsCollectorCoroutine(
    val state: PhotoFragment,
    val binding: CameraBinding
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = binding.container.insets.distinctUntilChanged()
        val coroutine = PreviewLayoutCoroutine(state, binding)
        flow.collectLatest(coroutine)
    }
}
