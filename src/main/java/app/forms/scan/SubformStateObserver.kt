/*
 * Collects scanViewModel UI states into a StateCollector indefinitely. It ends only by
 * cancellation or by an exception.
 */
package app.forms.scan

import app.dispatch.StateCollector
import app.binding.ActionBinding

internal suspend fun ScanFormFragment.subformStateObserver(binding: ActionBinding): Nothing {
    scanViewModel.uiState.collect(StateCollector(5, this, binding))
}
