package app.dispatch

import app.binding.MainViewBinding
import app.main.MapTypeSelectorFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies a state to a screen's binding, by kind. 8: the home screen's SOS state (a Boolean)
 * sets the SOS button's icon.
 */
class BindingStateCollector(
    private val kind: Int,
    private val binding: Any?,
    private val owner: Any?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            8 -> if (binding is MainViewBinding && owner is MapTypeSelectorFragment) {
                app.main.StateCollector(3, owner).emit(value)
            }
            else -> throw IllegalStateException("BindingStateCollector kind $kind has no handler")
        }
    }
}
