package app.transfer

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import database.CoroutineUtils
import logging.Logger
import app.capture.db.TransferStatusUpdate

class StateChangeHandler(
        val id: Int,
        val transferState: TransferState,
        val manager: PhotoUploader
) {
    suspend fun handle() {
        Logger.log("s3_x onStateChanged ${id}  - $transferState")
        // A completed transfer stores no status row. Its id is passed on as the activity id for
        // the pending report.
        if (transferState == TransferState.COMPLETED) {
            val activityId = id
            manager.sendPendingReport(activityId)
        } else { // any other state is stored
            CoroutineUtils.insert(
                    TransferStatusUpdate(
                            state = transferState.name,
                            id = id.toString()
                    ),
                    manager.endpoint.io,
                    replaceIfTheSame = false,
                    consumeOnPop = true
            )
        }
    }
}
