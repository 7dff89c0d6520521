package app.forms.scan

import app.forms.model.CapturedSubFormUi
import app.pagelist.SearchFragment
import app.pagelist.showSubForms
import kotlinx.coroutines.flow.FlowCollector

/** kind 0: the sub-form list (SubFormsView) shows the sub-forms a search or a filter found. */
class SubFormsCollector(private val fragment: SearchFragment, private val kind: Int) : FlowCollector<List<CapturedSubFormUi>> {
    override suspend fun emit(value: List<CapturedSubFormUi>) = fragment.showSubForms(value)
}

/** kind 1: the captured sub-form picker shows the captured sub-forms of its capture. */
internal class SubformPickerCollector(private val fragment: SubformPickerFragment, private val kind: Int) : FlowCollector<List<CapturedSubFormUi>> {
    override suspend fun emit(value: List<CapturedSubFormUi>) {
        fragment.adapter?.submitList(value)
    }
}

/** The review list shows the rows of each refresh (a header and the answers of each sub-form). */
internal suspend fun SimplifiedSubformsFragment.observeStateCoroutine() {
    vm.reviewFlow.collect { adapter?.submitList(it) }
}

/** After a sub-form is saved and its loading dialog is gone: with [withUi] the capture closes and the list shows again. */
internal fun submittedContinuation(withUi: Boolean, fragment: ScanFormFragment) {
    if (withUi) fragment.closeSubForm()
}
