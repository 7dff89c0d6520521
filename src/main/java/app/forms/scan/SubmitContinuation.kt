/*
 * Refreshes the fragment when the arguments carry a positive timestamp, then waits for the loading
 * dialog to be dismissed. After that it runs submittedContinuation on the main dispatcher with the
 * UI flag.
 */
package app.forms.scan

import app.api.FormArguments
import app.forms2.LoadingFragment
import app.ui.util.FragmentHelper
import app.ui.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitContinuation(arguments: FormArguments, viewModel: ScanFormFragment, loading: LoadingFragment, withUi: Boolean) {
    var photoId: Long = arguments.timestamp
    val hasTimestamp = photoId > 0L
    if (hasTimestamp) {
        FragmentHelper.refresh(viewModel)
    }
    ViewUtils.awaitDialogDismissed(loading)
    withContext(Dispatchers.Main) {
        submittedContinuation(withUi, viewModel)
    }
}
