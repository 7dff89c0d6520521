/*
 * Stores transfer progress as a truncated percentage and throttles errorFlow signals for large
 * files.
 */
package app.upload2

import app.logging.Logger

suspend fun reportProgress(
    manager: PhotoUploader,
    id: Int,
    current: Long,
    total: Long,
) {

    // For example, 512 of 2048 bytes gives 25, and a total of 0 gives 0.
    val progressValue = if (total != 0L) ((100 * current) / total).toInt() else 0
    Logger.log("s3_x onProgressChanged id: $id progress: $progressValue size: $current  $total")

    manager.photoRepository.updateProgress(
        id.toString(),
        current, total, progressValue
    )

    val sizeInK = total / 1000.0

    // Totals under 1,024,000 bytes signal on every callback; larger files signal only at 19, 39,
    // 59, 79 and 99 percent.
    if (sizeInK < 1024)
        manager.errorFlow.emit(Unit)
    else if (progressValue % 20 == 19)
        manager.errorFlow.emit(Unit)
}
