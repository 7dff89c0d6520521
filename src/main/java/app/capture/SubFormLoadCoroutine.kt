/*
 * Publishes the sub-form UI to uiState first, then gives the payload factory the arguments and UI
 * before it builds the content for subForm. Any exception is logged and not rethrown.
 */
package app.capture

import app.api.FormArguments
import app.forms.model.SubFormUi
import app.logging.Logger

/**
 * Loads the subform for [formArgs], publishes it and builds the form content from it.
 */
suspend fun subFormLoadCoroutine(
    viewModel: CaptureViewModel,
    formArgs: FormArguments
) {
    try {
        val syncService = viewModel.formRepository.syncService
        val subFormUi: SubFormUi? = syncService.getSubForm(formArgs.subFormId)
        // A null sub-form leaves both flows unchanged.
        subFormUi?.let { formUi ->
            viewModel.mutableUi.emit(formUi)

            val formRepository = viewModel.payloadFactory
            formRepository.arguments = formArgs
            formRepository.subFormUi = formUi
            val formContent = formRepository.buildFormContent()
            viewModel.mutableSubForm.emit(formContent)
        }
    } catch (e: Exception) {
        Logger.logError(e)
    }
}
