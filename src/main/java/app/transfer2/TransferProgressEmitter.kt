/*
 * Turns a transfer's byte counts into a whole percentage, logs it and stores it in the repository,
 * then emits on missingFileEvents, emitting less often when totalBytes reaches 1,024,000 or more.
 */
package app.transfer2

import app.logging.Logger
import app.upload.PhotoUploader

internal suspend fun emitTransferProgress(viewModel: PhotoUploader,
                                          bytesTransferred: Long,
                                          totalBytes: Long,
                                          transferId: Int) {
    // A zero total gives 0 instead of dividing by zero, and Long division truncates.
    val progress = if (totalBytes > 0) (100 * bytesTransferred / totalBytes).toInt() else 0
    Logger.log("s3_x onProgressChanged id: $transferId progress: $progress size: $bytesTransferred  $totalBytes")
    viewModel.repository.updateProgress(transferId.toString(),
        bytesTransferred,
        totalBytes,
        progress)
    val size = totalBytes / 1000.0
    if (size >= 1024) {
        // large transfers only emit on every 20th percent
        if (progress % 20 == 19) {
            viewModel.missingFileEvents.emit(Unit)
        }
    } else {
        viewModel.missingFileEvents.emit(Unit)
    }
}
