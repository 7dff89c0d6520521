package app.forms.detail

import app.forms.InfoFragment
import app.forms.model.CapturedSubFormUi
import kotlinx.coroutines.flow.FlowCollector

/** Hands each list of captured sub-forms to the submission detail. kind 2: the sub-form statuses. */
class FormDetailCollector(private val fragment: InfoFragment, private val kind: Int) : FlowCollector<List<*>> {

    override suspend fun emit(value: List<*>) {
        check(kind == 2) { "FormDetailCollector kind $kind has no handler" }
        fragment.showSubForms(value.filterIsInstance<CapturedSubFormUi>())
    }
}
