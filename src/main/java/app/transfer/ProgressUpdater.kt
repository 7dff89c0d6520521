package app.transfer

import logging.Logger

/**
 * Stores a transfer's progress and notifies the progress flow.
 */
class ProgressUpdater(
    val currentBytes: Long,
    val totalBytes: Long,
    val id: Int,
    val manager: PhotoUploader
) {

    suspend fun update() {
        // Example: 512000 of 2048000 bytes gives 25; an empty file gives 0.
        val percentage = if (totalBytes > 0) (currentBytes * 100 / totalBytes).toInt() else 0
        Logger.log("s3_x onProgressChanged id: $id progress: $percentage size: $currentBytes  $totalBytes")
        manager.endpoint.updateProgress(id.toString(), currentBytes, totalBytes, percentage)

        // The threshold is 1,024,000 bytes.
        if(totalBytes/1000.0 >= 1024 ) { // larger transfers only notify at every 20 %
            // This emits only at 19, 39, 59, 79 or 99 percent, so updates that skip those values
            // notify nothing.
            if (percentage % 20 == 19) {
                manager.progressFlow.emit(Unit)
            }

        } else {
            manager.progressFlow.emit(Unit)
        }
    }

}
