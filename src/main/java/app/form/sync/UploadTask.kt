/*
 * Records image files attached to form captures: POI previews with type 6 in mode 0, and
 * signatures with type 3 in any other mode. For each incoming event, it looks up the stored row
 * for the same capture, subform and type. If that row points to a different, non-blank path, it
 * deletes the old file, then inserts a new ImageEntity with a random id. Only the POI branch also
 * deletes the old row before inserting. onRetry removes both the file and the row when the error
 * equals the mode's type, and onUpload does nothing.
 */
package app.form.sync

import android.net.Uri
import api.ResponseHandler
import app.api.FormEvent
import app.code.CodeFetchCoroutine
import app.capture.db.ImageDao
import app.database.ImageQueries
import app.model.ImageEntity
import signature.SignaturePayload
import app.poi.payload.PoiPayload
import app.util3.AppUtils
import java.util.UUID

class UploadTask(
  private val repository: ImageDao,
  private val mode: Int,
) : ResponseHandler {

  override suspend fun onRequest() = AppUtils.zero()

  override suspend fun onStream(item: FormEvent) {
    when (mode) {
      0 -> {
        val data = item as? PoiPayload ?: return
        // The lookup key is captureId, subFormId and type, with type 6 marking POI images.
        val entity = ImageQueries.find(repository, data.captureId, data.subFormId, 6)
        // Remove the previously stored file unless it is the one being saved again.
        if (entity != null && entity.path != data.imgPreviewURL) {
          // A blank path has no file to delete, so only the row is removed.
          if (!entity.path.isBlank()) {
            AppUtils.toFile(Uri.parse(entity.path)).delete()
          }
          ImageQueries.delete(repository, data.captureId, data.subFormId, 6)
        }
        val imageEntity =
          ImageEntity(
            id = UUID.randomUUID().toString(),
            path = data.imgPreviewURL,
            caption = data.observations,
            captureId = data.captureId,
            subFormId = data.subFormId,
            repeaterSubGroupId = data.repeaterSubGroupId,
            latitude = data.latitude,
            longitude = data.longitude,
            type = 6,
          )
        // A new row with a fresh id is inserted. The old file and its row are deleted above.
        repository.insert(imageEntity)
      }

      else -> {
        val data = item as? SignaturePayload ?: return
        val entity = ImageQueries.find(repository, data.captureId, data.subFormId, 3)
        // The same string stored as path below is compared here, so resaving an identical
        // signature keeps its file.
        if (entity != null && entity.path != data.signature.toString()) {
          if (!entity.path.isBlank()) {
            AppUtils.toFile(Uri.parse(entity.path)).delete()
          }
        }
        // Signatures are stored with an empty caption.
        val imageEntity =
          ImageEntity(
            id = UUID.randomUUID().toString(),
            path = data.signature.toString(),
            caption = "",
            captureId = data.captureId,
            subFormId = data.subFormId,
            repeaterSubGroupId = data.repeaterSubGroupId,
            latitude = data.latitude,
            longitude = data.longitude,
            type = 3,
          )
        repository.insert(imageEntity)
      }
    }
  }

  override suspend fun onUpload(
    taskId: String,
    subFormId: Long,
    captureId: String,
    formId: String,
  ) = Unit

  /**
   * The error value also serves as the image type for find and delete, with taskId and attempt
   * passed in the capture and subform positions. The result is delete's return value, or 0 when
   * the error does not match.
   */
  override suspend fun onRetry(taskId: String, error: Int, attempt: Long): Any? =
    when (mode) {
      0 ->
        if (error == 6) {
          val entity = ImageQueries.find(repository, taskId, attempt, error)
          if (entity != null && !entity.path.isBlank()) {
            AppUtils.toFile(Uri.parse(entity.path)).delete()
          }

          ImageQueries.delete(repository, taskId, attempt, error)
        } else 0
      else ->
        if (error == 3) {
          val entity = ImageQueries.find(repository, taskId, attempt, error)
          if (entity != null && !entity.path.isBlank()) {
            AppUtils.toFile(Uri.parse(entity.path)).delete()
          }

          ImageQueries.delete(repository, taskId, attempt, error)
        } else 0
    }
}
