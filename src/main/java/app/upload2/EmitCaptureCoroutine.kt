/*
 * Stores the transfer id and key through BundleUtil and signals errorFlow, then looks up the
 * matching image and publishes its captureId on progressFlow.
 */
package app.upload2

import app.capture.db.ImageLookupQuery
import app.model.ImageEntity
import app.data.BundleUtil
import app.coroutine.CoroutineUtils

suspend fun emitCapture(manager: PhotoUploader, id: Int, key: String) {
    BundleUtil.upsert(
        manager.photoRepository,
        id.toString(),
        key
    )
    // Emitted before the lookup, so collectors are signalled even when no image is found.
    manager.errorFlow.emit(Unit)

    val s = id.toString()
    // read-only query, run outside a transaction
    val result: ImageEntity? = CoroutineUtils.execute(
        ImageLookupQuery(
            s,
            manager.photoRepository,
            0
        ),
        manager.photoRepository.database,
        true,
        false
    )

    // Nothing goes to progressFlow when no image matches the id.
    result?.let { image ->
        manager.progressFlow.emit(image.captureId)
    }
}
