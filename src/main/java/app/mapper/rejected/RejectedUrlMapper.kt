package app.mapper.rejected

import app.data.entity.RejectedSubFormEntity
import app.forms.model.RejectedSubFormUi
import com.solbeno.data.source.remote.models.form.rejected.RejectedUrlsDTO
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

/**
 * Maps the rejected photos between the platform's answer, the RejectedSubForms table and the
 * rejected-captures list. A stored row's local state: -1 waiting for its recapture, 0 already
 * registered by the platform, -88 recapture kept and uploading, 1 upload failed, 2 sent.
 */
class RejectedUrlMapper {
    companion object {
        private val dateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")

        @JvmStatic
        fun toPresentation(entity: RejectedSubFormEntity): RejectedSubFormUi = RejectedSubFormUi(
            reasonForRejection = entity.reasonForRejection,
            rejectedPhotoURL = entity.rejectedPhotoURL,
            folio = entity.folio,
            formName = entity.formName,
            subFormName = entity.subFormName,
            docType = entity.docType,
            subFormType = entity.subFormType,
            date = entity.updateDate.format(dateFormat),
            status = entity.localStatus,
            photoId = entity.photoId,
            watermark = entity.watermark,
        )

        /** A new row for a rejected photo the platform reports (a fresh photo id, nothing uploaded). */
        @JvmStatic
        fun toEntity(dto: RejectedUrlsDTO): RejectedSubFormEntity = RejectedSubFormEntity(
            rejectedPhotoURL = dto.rejectedPhotoURL,
            reasonForRejection = dto.reasonForRejection,
            folio = dto.folio,
            formName = dto.formNAme,
            subFormName = dto.subFormName,
            docType = dto.docType,
            subFormType = dto.subFormType.toIntOrNull() ?: 0,
            groupCaptureId = dto.groupCaptureId,
            captureId = dto.captureId ?: 0L,
            rejectionId = dto.rejectionId,
            latitude = 0.0,
            longitude = 0.0,
            photoId = UUID.randomUUID().toString(),
            localURL = "",
            observation = "",
            transferId = "",
            s3Key = "",
            currentBytes = 0L,
            totalBytes = 0L,
            completed = 0,
            errorMessage = "",
            status = "",
            updateDate = LocalDateTime.now(),
            localStatus = if (dto.registered == true) 0 else -1,
            watermark = dto.watermark,
        )
    }
}
