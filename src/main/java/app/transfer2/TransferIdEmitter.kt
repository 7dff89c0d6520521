/*
 * Saves the transfer id as a string under its key, then emits one missingFileEvents signal.
 */
package app.transfer2

import app.data.saveTransferId
import app.upload.PhotoUploader

internal suspend fun emitTransferId(viewModel: PhotoUploader, transferId: Int, transferKey: String) {
    viewModel.repository.saveTransferId(transferId.toString(), transferKey)
    viewModel.missingFileEvents.emit(Unit)
}
