/*
 * Logs each state change of a transfer. On COMPLETED it hands the id to finishUpload, and any
 * other state is saved to the repository by name under the id as a string.
 */
package app.transfer2

import app.logging.Logger
import app.upload.PhotoUploader
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState

internal suspend fun handleTransferState(viewModel: PhotoUploader,
                                         transferId: Int,
                                         state: TransferState) {
    Logger.log("s3_x onStateChanged $transferId  - $state")
    if (state == com.amazonaws.mobileconnectors.s3.transferutility.TransferState.COMPLETED) {
        // photo has been uploaded to the server
        viewModel.finishUpload(transferId)
    } else {
        viewModel.repository.updateState(transferId.toString(), state.name)
    }
}
