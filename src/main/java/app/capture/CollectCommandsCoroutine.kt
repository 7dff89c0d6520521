/*
 * Hands each sync service event to a CommandStateCollector until the flow ends.
 */
package app.capture

import app.collect.CommandStateCollector

suspend fun collectCommandsCoroutine(
    viewModel: SynFormsViewModel
) {
    viewModel.synFormsService.eventFlow.collect(CommandStateCollector(viewModel, 23))
}
