package subform

import app.capture.CaptureViewModel
import app.forms.scan.ScanFormFragment
import com.solbeno.presentation.ui.components.interfaces.SubFormViewState
import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineDispatcher

/** The capture host's view model (ScanFormFragment.scanViewModel). */
internal val SubFormViewState.captureViewModel: CaptureViewModel get() = (this as ScanFormFragment).scanViewModel

internal val CaptureViewModel.dispatchers: AppDispatchers get() = dispatcher

/** Where the field's saves run: the io dispatcher. */
internal val AppDispatchers.background: CoroutineDispatcher get() = io
