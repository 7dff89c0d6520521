/*
 * Carries one rejected subform photo: the rejection photo and reason, its form and subform names,
 * capture and rejection ids, coordinates, upload transfer progress and error fields, timestamps
 * and an optional watermark. As a StatusSource it reports photoId as title, transferId as message,
 * localURL as code and the status text as status.
 */
package app.data.entity

import com.solbeno.data.source.remote.models.form.watermark.WatermarkDTO
import java.time.LocalDateTime
import status.model.StatusSource

data class RejectedSubFormEntity(
    val rejectedPhotoURL: String,
    val reasonForRejection:String,

    val folio: String,
    val formName: String,
    val subFormName: String,
    val docType: String,
    val subFormType: Int,
    val groupCaptureId: String,
    val captureId: Long,
    val rejectionId: Long,
    val latitude: Double,
    val longitude: Double,
    val photoId: String,
    val localURL: String,
    val observation: String,
    val transferId: String,
    val s3Key: String,
    val currentBytes: Long,
    val totalBytes: Long,
    val completed: Int,
    val errorMessage: String,
    @get:JvmName("statusText") val status: String,

    val updateDate: LocalDateTime,
    val localStatus: Int,

    val watermark: WatermarkDTO?,

): StatusSource {
    override fun getTitle() = photoId

    override fun getMessage() = transferId

    override fun getCode() = localURL

    /**
     * The status property's getter is renamed to statusText on the JVM, so it does not clash with
     * this getStatus override.
     */
    override fun getStatus() = status

}
