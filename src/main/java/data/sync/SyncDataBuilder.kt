/*
 * Turns one captured subform into an upload payload. buildSyncData picks a builder from the
 * subform's type code, and each builder reads rows through a DAO of the shared database and maps
 * them into sync DTOs. A null result means nothing is ready to send: the needed rows are missing,
 * or, for most image-backed types, the image status is not "COMPLETED". The class keeps no state
 * beyond the database, so calls are independent and can come in any order.
 */
package data.sync

import app.forms3.CapturedSubFormEntity
import com.solbeno.data.source.local.db.AppDataBase
import com.solbeno.data.source.remote.models.sync.BarCodeDataDTO
import com.solbeno.data.source.remote.models.sync.Data
import com.solbeno.data.source.remote.models.sync.PoiDataDTO
import com.solbeno.data.source.remote.models.sync.QrCodeDataDTO
import com.solbeno.data.source.remote.models.sync.SignatureDataDTO
import com.solbeno.data.source.remote.models.sync.basic.BasicControlDataDTO
import com.solbeno.data.source.remote.models.sync.basic.BasicSubFormDataDTO
import com.solbeno.data.source.remote.models.sync.multicode.CodeDataDTO
import com.solbeno.data.source.remote.models.sync.multicode.MultiCodeDataDTO
import com.solbeno.data.source.remote.models.sync.photo.PhotoDataDTO
import com.solbeno.data.source.remote.models.sync.photo.PhotoDetailDataDTO

class SyncDataBuilder(val database: AppDataBase) : FormRemoteDataSource {

    /**
     * Each row from getFormsUpload maps to one control: the row's type becomes groupId, its order
     * becomes controlId and its response becomes data. If the query returns no rows, the method
     * returns null instead of an empty subform.
     */
    suspend fun buildSubFormFromRows(subForm: CapturedSubFormEntity): Any? {
        val dataList = database.getFolioDao().getFormsUpload(
            subForm.captureId,
            subForm.repeaterSubGroupId,
            subForm.subFormId
        ).map { basic ->
            BasicControlDataDTO(
                groupId = basic.type,
                controlId = basic.order,
                data = basic.response
            )
        }
        return if (dataList.isNotEmpty()) BasicSubFormDataDTO.build(subForm, dataList) else null
    }

    /**
     * Returns null only when no analytics record exists. A record with no metadata still builds a
     * subform with an empty control list.
     */
    suspend fun buildSubFormFromPairs(subForm: CapturedSubFormEntity): Any? {
        val metaData = database.getUserDao().getAnalyticsUpload(
            hash = subForm.subFormId,
            captureId = subForm.captureId,
            groupId = subForm.repeaterSubGroupId
        ) ?: return null

        // Shared counter across the map, so every kept Metadata entry produces a key control with
        // groupId 3 and a value control with groupId 2, numbered consecutively. For example, two
        // entries give controlIds 1 and 2, then 3 and 4. Entries filtered out by filterIsInstance
        // do not advance the counter.
        var iter = 1
        val dataList = metaData.metadata.filterIsInstance<app.model3.Metadata>().map { meta ->
            listOf(
                BasicControlDataDTO(groupId = 3, controlId = iter++, data = meta.key),
                BasicControlDataDTO(groupId = 2, controlId = iter++, data = meta.value),
            )
        }.flatten()

        return BasicSubFormDataDTO.build(subForm, dataList)
    }

    suspend fun buildPhotoList(subForm: CapturedSubFormEntity): Any? {
        val imagesEntity = database.getEventDao().getImages(
            captureId = subForm.captureId,
            subformId = subForm.subFormId
        )

        // Check that all gallery items are COMPLETED
        val completedFiles = imagesEntity.filter { it.status == "COMPLETED" }
        // The upload is all or nothing. With 3 images and only 2 completed, the method returns
        // null. With no images at all, 0 < 0 is false, so an empty detail list is built.
        if (completedFiles.size < imagesEntity.size) {
            return null
        }

        // photo is always sent empty; the stored key goes out as the Url.
        val detailList = imagesEntity.map { gallery ->
            PhotoDetailDataDTO(
                photo = "",
                amazonS3Key = gallery.s3Key,
                observation = gallery.caption,
                latitude = gallery.latitude,
                longitude = gallery.longitude,
            )
        }

        return PhotoDataDTO.build(subForm, detailList)
    }

    suspend fun buildPhoto(subForm: CapturedSubFormEntity): Any? {
        // The subform's type code is passed as the image index.
        val imageEntity = database.getEventDao().getImage(
            subform = subForm.subFormId,
            index = subForm.type,
            captureId = subForm.captureId
        ) ?: return null

        if (imageEntity.status != "COMPLETED") {
            return null
        }

        val detailList = listOf(
            PhotoDetailDataDTO(
                photo = "",
                amazonS3Key = imageEntity.s3Key,
                observation = imageEntity.caption,
                latitude = imageEntity.latitude,
                longitude = imageEntity.longitude,
            )
        )

        return PhotoDataDTO.build(subForm, detailList)
    }

    suspend fun buildPoiData(subForm: CapturedSubFormEntity): Any? {
        val imageEntity = database.getEventDao().getImage(
            captureId = subForm.captureId,
            subform = subForm.subFormId,
            index = subForm.type,
        ) ?: return null
        // Only the caption is sent, and unlike photo and signature there is no status check.
        return PoiDataDTO.build(subForm, imageEntity.caption)
    }

    suspend fun buildSignatureData(subForm: CapturedSubFormEntity): Any? {
        val imageEntities = database.getEventDao().getImage(
            captureId = subForm.captureId,
            subform = subForm.subFormId,
            index = subForm.type,
        ) ?: return null
        // A signature is sent only after its image reaches "COMPLETED". The payload carries only
        // the stored key.
        if (imageEntities.status != "COMPLETED") {
            return null
        }
        return SignatureDataDTO.build(subForm, imageEntities.s3Key)
    }

    suspend fun buildCodeData(subForm: CapturedSubFormEntity): Any? {
        val codeEntity = database.getBasicDao().getCodeUpload(
            captureId = subForm.captureId,
            subForm = subForm.subFormId,
            repeaterSubGroupId = subForm.repeaterSubGroupId
        ) ?: return null

        // A code upload needs both the code row and a completed image. Either one missing gives
        // null.
        val imageEntity = database.getEventDao().getImage(
            captureId = subForm.captureId, subform = subForm.subFormId,
            index = subForm.type,
        ) ?: return null

        if (imageEntity.status != "COMPLETED") {
            return null
        }

        // Type 4 is a bar code, otherwise a QR code
        if (subForm.type == 4) {
            // Only type 4 reaches this branch. Type 5, the other code type dispatched here, falls
            // through to the QR payload.
            return BarCodeDataDTO.build(
                subForm,
                codeEntity,
                s3Key = imageEntity.s3Key,
            )
        }
        return QrCodeDataDTO.build(
            subForm,
            codeEntity,
            s3Key = imageEntity.s3Key,
        )
    }

    /**
     * There are no null or status checks here. An empty query result still builds a payload with
     * an empty codes list.
     */
    suspend fun buildMultiCodeData(subForm: CapturedSubFormEntity): Any? {
        val codeEntities = database.getBasicDao().getMultiCodeUpload(
            captureId = subForm.captureId,
            subform = subForm.subFormId,
            repeaterSubGroupId = subForm.repeaterSubGroupId
        )

        val codeDataDTOCodes: List<CodeDataDTO> = codeEntities.map { multiCodeEntity ->
            CodeDataDTO(
                pkCode = multiCodeEntity.code,
                codeType = multiCodeEntity.format,
                latitude = multiCodeEntity.latitude,
                longitude = multiCodeEntity.longitude,
            )
        }
        return MultiCodeDataDTO.build(subForm = subForm, codes = codeDataDTOCodes)
    }

    override suspend fun buildSyncData(
        subForm: CapturedSubFormEntity
    ): Any? {
        // Dispatch on the subform's control type code
        return when (subForm.type) {
            // Each branch matches distinct constants, so their order does not matter. Any type
            // code not listed returns null, which means no payload.
            16 -> buildSubFormFromPairs(subForm)
            1 -> buildSubFormFromRows(subForm)
            2, 8 -> buildPhoto(subForm)
            3 -> buildSignatureData(subForm)
            4, 5 -> buildCodeData(subForm)
            6 -> buildPoiData(subForm)
            7, 9, 11 -> {
                buildPhotoList(subForm)
            }

            // Only this branch casts its builder result, to Data, before it is returned as Any?.
            10 -> buildMultiCodeData(subForm) as Data
            else -> null
        }
    }
}
