package app.forms.scan

import app.dispatch.StateCollector
import com.solbeno.presentation.databinding.SubFormCaptureContainerViewBinding

/**
 * Collecting ui state never completes; this ends only when the calling coroutine is cancelled.
 */
internal suspend fun ScanFormFragment.subformStateObserver(binding: SubFormCaptureContainerViewBinding): Nothing {
    scanViewModel.uiState.collect(StateCollector(5, this, binding))
}
