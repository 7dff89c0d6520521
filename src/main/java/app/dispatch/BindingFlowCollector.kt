package app.dispatch

import app.forms.model.CapturedSubFormUi
import app.pagelist.SearchFragment
import app.pagelist.showSubForms
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each value of a screen's flow to the screen, by kind. 7: the sub-form list (app.pagelist.SearchFragment)
 * shows the captured sub-forms it is given.
 */
class BindingFlowCollector(
    private val kind: Int,
    private val fragment: Any?,
    private val binding: Any?,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            7 -> (fragment as SearchFragment).showSubForms(value as List<CapturedSubFormUi>)
            else -> throw IllegalStateException("BindingFlowCollector kind $kind has no handler")
        }
    }
}
