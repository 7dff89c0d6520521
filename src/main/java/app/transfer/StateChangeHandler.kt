/*
 * Logs one transfer state change; completed transfers send the pending report for that id, failed
 * ones save the state name, and any other state is only logged.
 */
package app.transfer

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import logging.Logger

class StateChangeHandler(
        val id: Int,
        val transferState: TransferState,
        val manager: PhotoUploader
) {
    suspend fun handle() {
        Logger.log("s3_x onStateChanged ${id}  - $transferState")
        if (transferState == TransferState.COMPLETED) {
            // The transfer id doubles as the activity id here.
            val activityId = id
            manager.sendPendingReport(activityId)
        } else if (transferState == TransferState.FAILED) { // a failed transfer is stored as the row's error
            manager.endpoint.saveUploadError(id.toString(), transferState.name)
        }
    }
}
