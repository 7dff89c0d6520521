package app.storage.queries

import app.capture.db.ImageDao
import app.data.entity.SubFormEntity
import app.model.ImageEntity
import app.util.BundleUtil

/*
 * The names UploadCaptureHandler reads the sub-forms' kind and their stored files by.
 */

internal val SubFormEntity.kind get() = watermarkType

/** The file of type [type] of sub-form [subFormId] in capture [captureId]. */
internal suspend fun BundleUtil.findFile(dao: ImageDao, captureId: String, subFormId: Long, type: Int): ImageEntity? =
    dao.getImage(captureId, subFormId, type)

/** The files of sub-form [subFormId] in capture [captureId]. */
internal suspend fun BundleUtil.findFiles(dao: ImageDao, captureId: String, subFormId: Long): List<ImageEntity> =
    dao.getImages(captureId, subFormId)
