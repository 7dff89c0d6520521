/*
 * Collects non-null subform values from scanViewModel into a StateCollector. The collector is
 * bound to the given subform fragment and to this fragment.
 */
package app.forms.scan

import app.dispatch.StateCollector
import ui.fragments.SubFormFragment
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun ScanFormFragment.subformFilterCollector(subFormFragment: SubFormFragment<*>) {
    scanViewModel.subForm.filterNotNull().collect(StateCollector(4, subFormFragment, this))
}
