/*
 * Reacts to form events by writing image rows through ImageDao and, when an applicant subform
 * exists, comparing each image's saved watermark text with text rebuilt from current control and
 * subform values. onStream routes an event by mode and event type. Photos first go through onRetry
 * to clear an older file. Selections mark all earlier rows of the subform replaced before a batch
 * insert. The rebuilt text comes from buildPreview or buildSummary, which read the field layout
 * from WatermarkDao and values from SessionHolder and ReportFetcher, and a mismatch triggers
 * SettingsFetcher.saveStatus.
 */
package app.form.sync

import androidx.core.net.toFile
import androidx.core.net.toUri
import api.ResponseHandler
import app.api.FormEvent
import app.capture.db.ImageDao
import app.code.CodeFetchCoroutine
import app.crashreport.ReportFetcher
import app.crashreport.SessionHolder
import app.crashreport.SettingsFetcher
import app.model.ImageEntity
import app.photo2.PhotoPayload
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import java.util.UUID
import logging.Logger
import selection.SelectionState
import watermark.WatermarkDao

/**
 * Stores captured images for a form capture and flags the applicant subform as
 * NEEDS_UPDATE when the watermark text saved with an image differs from the one
 * built from the current field values. [mode] 0 handles multi-image selections,
 * any other value handles single photos.
 */
class FormSyncer(
    private val database: ImageDao,
    private val remoteSource: WatermarkDao,
    private val statusUpdater: SettingsFetcher,
    private val controlSaver: SessionHolder,
    private val subSaver: ReportFetcher,
    private val mode: Int,
) : ResponseHandler {

    override suspend fun onStream(event: FormEvent) {
        when {
            // Single-photo path: at most one existing row per capture, subform and type is looked
            // up before the new row is inserted.
            mode != 0 && event is PhotoPayload -> {
                val existingImage = database.getImage(event.captureId, event.subFormId, event.type)
                if (existingImage != null) {
                    // Only a different path triggers cleanup; if the same uri is sent again,
                    // deleting it would remove the file the new row points to. Here onRetry acts
                    // only for types 2 and 8, and other types are left in place.
                    if (existingImage.path != event.uri.toString()) {
                        onRetry(event.captureId, event.type, event.subFormId)
                    }
                    // The watermark check runs only when a previous image existed, so a first
                    // photo for a subform never changes its status.
                    val watermark = remoteSource.getApplicantSubforms(event.subFormId)
                    if (watermark != null) {
                        val watermarkTxt = buildSummary(event.formId, event.subFormId, event.captureId)
                        Logger.log("limit_x -> ${event.watermarkTxt} == $watermarkTxt")
                        if (event.watermarkTxt != watermarkTxt) {
                            statusUpdater.saveStatus(SubFormStatus.NEEDS_UPDATE, watermark.applicantSubFormId, event.captureId)
                        }
                    }
                }

                // The row is inserted whether or not a previous image existed, and the random UUID
                // keeps ids distinct even for repeated events.
                val image = ImageEntity(
                    id = UUID.randomUUID().toString(),
                    path = event.uri.toString(),
                    caption = event.description,
                    subFormId = event.subFormId,
                    captureId = event.captureId,
                    repeaterSubGroupId = event.repeaterSubGroupId,
                    latitude = event.latitude,
                    longitude = event.longitude,
                    type = event.type,
                    watermarkTxt = event.watermarkTxt,
                )
                database.insertImage(image)
            }
            mode == 0 && event is SelectionState -> {
                // A null result skips every watermark comparison below, but the images are still
                // stored.
                val watermark = remoteSource.getApplicantSubforms(event.subFormId)

                // Built once for the whole selection, so every item is compared against the same
                // text.
                val watermarkTxt = buildPreview(event.formId, event.subFormId, event.captureId)
                // Earlier rows are marked replaced with the event's kind, but their files are not
                // deleted on this path.
                val oldImages = database.getImagesBySubFormId(event.captureId, event.subFormId)
                oldImages.forEach { image ->
                    database.markAsReplaced(image.captureId, image.subFormId, event.kind)
                }
                // saveStatus can run once per mismatching item: with item A matching and items B
                // and C differing, it is called twice with the same arguments.
                val newImages = event.items.map { item ->
                    if (watermark != null) {
                        Logger.log("limit_x -> ${item.text} == $watermarkTxt")
                        if (item.text != watermarkTxt) {
                            statusUpdater.saveStatus(SubFormStatus.NEEDS_UPDATE, watermark.applicantSubFormId, event.captureId)
                        }
                    }

                    ImageEntity(
                        id = UUID.randomUUID().toString(),
                        path = item.uri.toString(),
                        caption = item.caption ?: "",
                        subFormId = event.subFormId,
                        captureId = event.captureId,
                        repeaterSubGroupId = event.repeaterSubGroupId,
                        latitude = event.latitude,
                        longitude = event.longitude,
                        type = event.kind,
                        watermarkTxt = item.text,
                    )
                }
                // All new rows go in one call; an empty selection still marks the old rows
                // replaced and inserts nothing.
                database.insertImages(newImages)
            }
            else -> {}
        }
    }

    /**
     * Always reports 0 and does no work.
     */
    override suspend fun onRequest() = 0

    /**
     * Uploads are ignored by this handler.
     */
    override suspend fun onUpload(imageId: String, formId: Long, subFormId: String, captureId: String) = Unit

    /**
     * Returns the result of markAsReplaced for a handled type, and 0 for any other type without
     * touching the database.
     */
    override suspend fun onRetry(captureId: String, type: Int, subFormId: Long): Int {
        // Only the image kinds handled by this variant have their local files removed
        return if (mode == 0) {
            when (type) {
                // Every image row of the subform has its file deleted whatever its own type, while
                // the replace mark uses the given type.
                7, 9, 11 -> {
                    val images = database.getImagesBySubFormId(captureId, subFormId)
                    for (image in images) {
                        // Blank paths are skipped. Other paths must parse as file uris, because
                        // toFile rejects other schemes. The delete result is ignored, so a file
                        // that is already gone does not stop the marking.
                        if (!image.path.isBlank()) {
                            val uri = image.path.toUri()
                            val file = uri.toFile()
                            file.delete()
                        }
                    }
                    database.markAsReplaced(captureId, subFormId, type)
                }

                else -> 0
            }
        } else {
            when (type) {
                2, 8 -> {
                    // Only the single row for this type is looked up, and a null row still leads
                    // to markAsReplaced.
                    val image = database.getImage(captureId, subFormId, type)
                    if (image != null && !image.path.isBlank()) {
                        val uri = image.path.toUri()
                        val file = uri.toFile()
                        file.delete()
                    }
                    database.markAsReplaced(captureId, subFormId, type)
                }

                else -> 0
            }
        }
    }

    /**
     * Rebuilds watermark text from current values. For field id 2 of type "txt" with value "B" and
     * field id 1 of type "ctrl" with no saved value, the result is "?B". Literal "txt" fields pass
     * their stored value, and unknown types add nothing.
     */
    private suspend fun buildPreview(formId: Long, subFormId: Long, captureId: String): String {
        // Without a watermark layout the text is empty, so only images saved with an empty
        // watermark text match.
        val watermark = remoteSource.getWatermark(formId, subFormId) ?: return ""
        // Fields are joined in id order with no separator, so the result does not depend on how
        // the fields are stored.
        return watermark.fields.sortedBy { it.id }.map { item ->
            when (item.type) {
                "ctrl" -> {
                    // A control with no saved value shows as "?", which keeps a placeholder in the
                    // text instead of dropping the field.
                    val data = controlSaver.getControlElement(captureId, item.id)
                    if (data != null) {
                        var response = data.response
                        // For type 6 the response is first replaced by the result of c_2.p, so the
                        // length cap applies to that result.
                        if (data.type == 6) {
                            response = com.bumptech.glide.c_2.p(response)
                        }
                        // Long values are capped at 100 characters: a 150-character response
                        // becomes its first 99 characters plus the ellipsis, while one of exactly
                        // 100 is kept whole.
                        if (response.length > 100) {
                            response = response.substring(0, 99) + "…"
                        }
                        response
                    } else {
                        "?"
                    }
                }

                "sub" -> {
                    // Subform fields contribute the value's code, under the same "?" and
                    // 100-character rules as controls.
                    val coordinate = subSaver.getOWReportValue(captureId, item.id)
                    if (coordinate != null) {
                        var response = coordinate.code
                        if (response.length > 100) {
                            response = response.substring(0, 99) + "…"
                        }
                        response
                    } else {
                        "?"
                    }
                }

                "txt" -> item.value
                else -> ""
            }
        }.joinToString("")
    }


    /**
     * Builds the text by the same steps as buildPreview. The photo path compares against this one
     * and the selection path against buildPreview, so a change to the field rules has to be made
     * in both for the two paths to produce the same text.
     */
    private suspend fun buildSummary(formId: Long, subFormId: Long, captureId: String): String {
        val watermark = remoteSource.getWatermark(formId, subFormId) ?: return ""
        return watermark.fields.sortedBy { it.id }.map { item ->
            when (item.type) {
                "ctrl" -> {
                    val data = controlSaver.getControlElement(captureId, item.id)
                    if (data != null) {
                        var response = data.response
                        if (data.type == 6) {
                            response = com.bumptech.glide.c_2.p(response)
                        }
                        if (response.length > 100) {
                            response = response.substring(0, 99) + "…"
                        }
                        response
                    } else {
                        "?"
                    }
                }

                "sub" -> {
                    val codesEntity = subSaver.getOWReportValue(captureId, item.id)
                    if (codesEntity != null) {
                        var response = codesEntity.code
                        if (response.length > 100) {
                            response = response.substring(0, 99) + "…"
                        }
                        response
                    } else {
                        "?"
                    }
                }

                "txt" -> item.value
                else -> ""
            }
        }.joinToString("")
    }
}
