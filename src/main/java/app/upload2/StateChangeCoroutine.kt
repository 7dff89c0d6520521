/*
 * Routes upload state callbacks: COMPLETED hands off to PhotoUploader.finishTransfer, and any
 * other state is stored by name against the transfer id.
 */
package app.upload2

import app.logging.Logger
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState

suspend fun stateChange(id: Int, state: TransferState, uploader: PhotoUploader) {

    Logger.log("s3_x onStateChanged $id  - $state")
    if (state == TransferState.COMPLETED) {
        PhotoUploader.finishTransfer(uploader, id)
    } else {
        uploader.photoRepository.updateState(
            id.toString(),
            state.name
        )
    }
}
