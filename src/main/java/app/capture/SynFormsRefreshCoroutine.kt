/*
 * Syncs forms through the repository, waits half a second, then emits the new list; a failure is
 * logged and nothing is emitted.
 */
package app.capture

import app.logging.Logger
import kotlinx.coroutines.delay

suspend fun synFormsRefreshCoroutine(
    viewModel: SynFormsViewModel
) {
    try {
        val repository = viewModel.repository
        val newForms = repository.syncForms()
        // Non-blocking delay before updating UI
        delay(500)
        // Update UI state
        viewModel.synFormsFlow.emit(newForms)
    } catch (e: Exception) {
        Logger.logError(e)
    }
}
