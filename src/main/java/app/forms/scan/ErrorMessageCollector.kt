/*
 * Turns each download progress update into a level and a localized message. It hands them to the
 * fragment's presenter only when the update's control ID matches the timestamp this collector was
 * built with. The message is built for every update before that check.
 */
package app.forms.scan

import app.errors.ErrorType
import app.model3.CaptureGroup
import app.download.DownloadProgress
import com.solbeno.domain.models.error.EvidenceError
import kotlinx.coroutines.flow.FlowCollector

class ErrorMessageCollector(val viewModel: ScanFormFragment, val timestamp: Long) : FlowCollector<DownloadProgress> {

    override suspend fun emit(progress: DownloadProgress) {
        val state = progress.state
        // States 0 and 1 give INFO, 2 gives ERROR, 4 gives Synchronized and any other gives
        // WARNING; for example, state 3 gives WARNING with a message that carries the raw state.
        val level = if (state != 0 && state != 1) {
            if (state != 2) {
                if (state != 4) CaptureGroup.WARNING else CaptureGroup.Synchronized
            } else {
                CaptureGroup.ERROR
            }
        } else {
            CaptureGroup.INFO
        }
        val message: String
        if (level == CaptureGroup.Synchronized) {
            message = ""
        } else {
            val percent = progress.progress
            if (state == 0) {
                message = viewModel.getString(2132017528, percent.toInt())
            } else if (state == 1) {
                message = viewModel.getString(2132017530, percent.toInt())
            } else if (state == 2) {
                val error: EvidenceError? = progress.error
                // A network error shows text formatted with the percentage. Any other error shows
                // its own message, which is null when there is no error.
                val networkIssue = if (error?.getErrorType() == ErrorType.NETWORK) {
                    viewModel.getString(2132017253, percent.toInt())
                } else {
                    error?.message
                }
                val errorType = error?.getErrorType()?.name
                message = viewModel.getString(2132017529, errorType, networkIssue)
            } else {
                message = viewModel.getString(2132017532, state)
            }
        }
        // only progress of the tracked control is reported
        if (timestamp == progress.controlId) {
            val rejectedFormsFragment = viewModel.presenter
            if (rejectedFormsFragment != null) {
                rejectedFormsFragment.onRecordsFetched(level, message, timestamp)
            }
        }
    }
}
