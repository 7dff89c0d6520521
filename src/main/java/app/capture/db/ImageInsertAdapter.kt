package app.capture.db

import app.crashreport.AnalyticsFetcher
import app.crashreport.ConfigFetcher
import app.crashreport.RejectedSubFormDao
import app.crashreport.SettingsFetcher
import app.data.entity.RejectedSubFormEntity
import app.data.entity.SubFormEntity
import app.folio.model.FolioEntity
import app.forms3.CapturedFormEntity
import app.forms3.CapturedSubFormEntity
import app.model.ImageEntity
import app.watermark.WatermarkEntity
import com.solbeno.data.source.remote.models.form.watermark.FieldDTO
import com.solbeno.data.source.remote.models.form.watermark.WatermarkDTO
import converters.DateTimeConverter
import converters.FormStatusConverter
import converters.SubFormStatusConverter
import entities.PreloadedDataEntity
import entities2.MetadataEntity
import foliostore.FolioDao
import formatting.ListItemFormatter
import tellatra.FormDao
import tellatra.SubFormRepository
import org.json.JSONArray
import org.json.JSONObject
import watermarkstore.WatermarkDao

/**
 * Insert-or-replace binding for several tables; [kind] selects the table and [owner] is the DAO holding the converters.
 */
class ImageInsertAdapter(

    val owner: Any,

    val kind: Int

) : F2.k_2<Any>() {

    /**
     * kind selects both the bindings here and the SQL returned by f(), so the two must stay in
     * step. Each case casts value and owner to a fixed type, and a mismatched kind, value or owner
     * throws ClassCastException.
     */
    override fun a(statement: v1.c_2, value: Any) {
        when (kind) {
            0 -> {
                value as ImageEntity
                // Positions 1 to 18 follow the column list of the kind 0 INSERT. imageId fills the
                // `id` column.
                statement.E(1, value.imageId)
                statement.E(2, value.path)
                statement.E(3, value.caption)
                statement.h(4, value.subFormId)
                statement.E(5, value.captureId)
                statement.E(6, value.repeaterSubGroupId)
                statement.f(7, value.latitude)
                statement.f(8, value.longitude)
                statement.E(9, value.s3Key)
                statement.E(10, value.transferId)
                statement.h(11, value.totalBytes)
                statement.h(12, value.currentBytes)
                // completed is widened to Long for its integer column, and the lookup queries
                // narrow it back with toInt.
                statement.h(13, value.completed.toLong())
                statement.E(14, value.errorMessage)
                statement.E(15, value.status)
                val dateTime = value.date
                val dateText: String?
                if (dateTime == null) {
                    dateText = null
                } else {
                    val dateTimeConverter = (owner as ImageDao).dateTimeConverter
                    dateText = DateTimeConverter.fromLocalDateTime(dateTime)
                }
                if (dateText == null) {
                    statement.j(16)
                } else {
                    statement.E(16, dateText)
                }
                statement.h(17, value.type.toLong())
                val str = value.watermarkTxt
                if (str == null) {
                    statement.j(18)
                } else {
                    statement.E(18, str)
                }
            }

            1 -> {
                value as CapturedFormEntity
                statement.h(1, value.formId.toLong())
                statement.E(2, value.name)
                statement.E(3, value.captureId)
                statement.h(4, value.quantityCaptured.toLong())
                statement.h(5, value.total.toLong())
                statement.E(6, value.comments)
                val dateTimeConverter = (owner as ConfigFetcher).dateTimeConverter
                // captureStartDate and lastUpdateDate are converted without a null check, unlike
                // the Image date.
                statement.E(7, DateTimeConverter.fromLocalDateTime(value.captureStartDate))
                statement.h(8, value.activityId)
                statement.E(9, FormStatusConverter.statusToString(value.status))
                statement.E(10, DateTimeConverter.fromLocalDateTime(value.lastUpdateDate))
            }

            2 -> {
                value as CapturedSubFormEntity
                statement.h(1, value.subFormId)
                statement.E(2, value.name)
                statement.h(3, value.formId.toLong())
                statement.E(4, value.captureId)
                statement.E(5, value.repeaterGroupId)
                statement.E(6, value.repeaterSubGroupId)
                statement.f(7, value.latitude)
                statement.f(8, value.longitude)
                val dateTimeConverter = (owner as SettingsFetcher).dateTimeConverter
                statement.E(9, DateTimeConverter.fromLocalDateTime(value.dateOfCapture))
                statement.E(10, DateTimeConverter.fromLocalDateTime(value.updateDated))
                statement.E(11, SubFormStatusConverter.statusToString(value.status))
                statement.h(12, value.order)
                statement.h(13, value.type)
            }

            3 -> {
                value as MetadataEntity
                statement.E(1, value.code)
                statement.E(2, value.format)
                val metadataConverter = (owner as AnalyticsFetcher).metadataConverter
                val metadata = value.metadata
                val itemFormatter = ListItemFormatter(4)
                // Metadata items are joined with commas between braces. For example, three items
                // give "{x1,x2,x3}", where each x is what ListItemFormatter produces for that
                // item.
                val joined = metadata.joinToString(",", "{", "}", transform = itemFormatter)
                statement.E(3, joined)
                statement.h(4, value.subFormId)
                statement.E(5, value.captureId)
                statement.E(6, value.repeaterSubGroupId)
                statement.f(7, value.latitude)
                statement.f(8, value.longitude)
            }

            4 -> {
                value as RejectedSubFormEntity
                statement.E(1, value.rejectedPhotoURL)
                statement.E(2, value.reasonForRejection)
                statement.E(3, value.folio)
                statement.E(4, value.formName)
                statement.E(5, value.subFormName)
                statement.E(6, value.docType)
                statement.h(7, value.subFormType.toLong())
                statement.E(8, value.groupCaptureId)
                // captureId is widened to Long for position 9.
                statement.h(9, value.captureId.toLong())
                statement.h(10, value.rejectionId)
                statement.f(11, value.latitude)
                statement.f(12, value.longitude)
                statement.E(13, value.photoId)
                statement.E(14, value.localURL)
                statement.E(15, value.observation)
                statement.E(16, value.transferId)
                statement.E(17, value.s3Key)
                statement.h(18, value.currentBytes)
                statement.h(19, value.totalBytes)
                statement.h(20, value.completed.toLong())
                statement.E(21, value.errorMessage)
                statement.E(22, value.status)
                val rejectedSubFormDao = owner as RejectedSubFormDao
                val dateTimeConverter = rejectedSubFormDao.dateTimeConverter
                // updateDate goes through the converter without a null check.
                statement.E(23, DateTimeConverter.fromLocalDateTime(value.updateDate))
                statement.h(24, value.localStatus.toLong())
                val watermark = value.watermark
                val json: String?
                if (watermark == null) {
                    json = null
                } else {
                    val watermarkConverter = rejectedSubFormDao.watermarkConverter
                    // Only a non-null watermark is serialized, and its JSON text fills position
                    // 25. With no watermark, position 25 takes the non-text branch.
                    json = (watermarkConverter.serializer as w8.z_2).a(WatermarkDTO::class.java).c(watermark)
                }
                if (json == null) {
                    statement.j(25)
                } else {
                    statement.E(25, json)
                }
            }

            5 -> {
                value as FolioEntity
                statement.E(1, value.folio)
                statement.h(2, value.idForm.toLong())
                statement.E(3, value.formName)
                val dateTimeConverter = (owner as FolioDao).dateTimeConverter
                val dateSync = DateTimeConverter.fromLocalDateTime(value.dateSync)
                statement.E(4, dateSync)
                val serviceInfo = value.serviceInfo
                // serviceInfo is stored as a JSON object with keys id, title and externalId.
                // putOpt leaves out a key whose value is null, so a null title gives an object
                // holding only id and externalId.
                val serviceInfoJson = if (serviceInfo == null) {
                    null
                } else {
                    val serviceInfoObject = JSONObject()
                    serviceInfoObject.putOpt("id", serviceInfo.id)
                    serviceInfoObject.putOpt("title", serviceInfo.title)
                    serviceInfoObject.putOpt("externalId", serviceInfo.externalId)
                    serviceInfoObject.toString()
                }
                if (serviceInfoJson == null) {
                    statement.j(5)
                } else {
                    statement.E(5, serviceInfoJson)
                }
            }

            6 -> {
                value as PreloadedDataEntity
                statement.h(1, value.profileId)
                statement.E(2, value.name)
                statement.h(3, value.formId.toLong())
                val dateTimeConverter = (owner as FormDao).dateTimeConverter
                val lastUpdate = DateTimeConverter.fromLocalDateTime(value.lastUpdate)
                statement.E(4, lastUpdate)
            }

            7 -> {
                value as SubFormEntity
                statement.h(1, value.subFormId)
                statement.h(2, value.formId.toLong())
                statement.E(3, value.name)
                statement.h(4, value.order)
                statement.h(5, value.type)
                statement.h(6, value.numberOfPhotos.toLong())
                // Booleans are stored as 1 for true and 0 for false, and positions 10 and 12
                // follow the same rule.
                statement.h(7, if (value.isMandatory) 1L else 0L)
                statement.E(8, value.aspectRatio)
                statement.h(9, value.quality)
                statement.h(10, if (value.requireAllPhotos) 1L else 0L)
                val subFormRepository = owner as SubFormRepository
                val watermarkType = value.watermarkType
                // watermarkType is stored as the text returned by the owning SubFormRepository.
                statement.E(11, subFormRepository.watermarkTypeToString(watermarkType))
                statement.h(12, if (value.containsWatermarkData) 1L else 0L)
            }

            else -> {
                value as WatermarkEntity
                statement.h(1, value.formId.toLong())
                statement.h(2, value.applicantSubFormId)
                statement.h(3, value.size.toLong())
                statement.h(4, value.position)
                statement.h(5, value.opacity)
                val fieldsConverter = (owner as WatermarkDao).fieldsConverter
                val fields = value.fields
                // The fields are copied into a JSON array in list order, each as an object with
                // id, value, order and type.
                val array = JSONArray()
                var index = 0
                while (index < fields.size) {
                    val item = fields[index]
                    val dto: FieldDTO = item
                    val fieldObject = JSONObject()
                    fieldObject.put("id", dto.id)
                    fieldObject.put("value", dto.value)
                    fieldObject.put("order", dto.order)
                    fieldObject.put("type", dto.type)
                    array.put(fieldObject)
                    index += 1
                }
                // toString(4) pretty-prints the array with four-space indentation, so the stored
                // text spans several lines. An empty fields list gives "[]".
                val fieldsJson = array.toString(4)
                statement.E(6, fieldsJson)
                statement.E(7, value.textColor)
                statement.E(8, value.bgColor)
            }
        }
    }

    /**
     * INSERT OR REPLACE removes any existing row that conflicts on a unique key and inserts the
     * new one. Each statement's placeholder count must equal the positions bound for that kind.
     */
    override fun f(): String {
        return when (kind) {
            0 -> "INSERT OR REPLACE INTO `Image` (`id`,`path`,`caption`,`subFormId`,`captureId`,`repeaterSubGroupId`,`latitude`,`longitude`,`s3Key`,`transferId`,`totalBytes`,`currentBytes`,`completed`,`errorMessage`,`status`,`date`,`type`,`watermarkTxt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            1 -> "INSERT OR REPLACE INTO `CapturedForm` (`formId`,`name`,`captureId`,`quantityCaptured`,`total`,`comments`,`captureStartDate`,`activityId`,`status`,`lastUpdateDate`) VALUES (?,?,?,?,?,?,?,?,?,?)"
            2 -> "INSERT OR REPLACE INTO `CapturedSubForm` (`subFormId`,`name`,`formId`,`captureId`,`repeaterGroupId`,`repeaterSubGroupId`,`latitude`,`longitude`,`dateOfCapture`,`updateDated`,`status`,`order`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
            3 -> "INSERT OR REPLACE INTO `Metadata` (`code`,`format`,`metadata`,`subFormId`,`captureId`,`repeaterSubGroupId`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?)"
            // This statement has 25 placeholders, matching positions 1 to 25 bound for kind 4.
            4 -> "INSERT OR REPLACE INTO `RejectedSubForms` (`rejectedPhotoURL`,`reasonForRejection`,`folio`,`formName`,`subFormName`,`docType`,`subFormType`,`groupCaptureId`,`captureId`,`rejectionId`,`latitude`,`longitude`,`photoId`,`localURL`,`observation`,`transferId`,`s3Key`,`currentBytes`,`totalBytes`,`completed`,`errorMessage`,`status`,`updateDate`,`localStatus`,`watermark`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            5 -> "INSERT OR REPLACE INTO `Folio` (`folio`,`idForm`,`formName`,`dateSync`,`serviceInfo`) VALUES (?,?,?,?,?)"
            6 -> "INSERT OR REPLACE INTO `PreloadedData` (`profileId`,`name`,`formId`,`lastUpdate`) VALUES (?,?,?,?)"
            // The `id` column is bound from subFormId at position 1.
            7 -> "INSERT OR REPLACE INTO `SubForm` (`id`,`formId`,`name`,`order`,`type`,`numberOfPhotos`,`isMandatory`,`aspectRatio`,`quality`,`requireAllPhotos`,`watermarkType`,`containsWatermarkData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `Watermark` (`formId`,`applicantSubFormId`,`size`,`position`,`opacity`,`fields`,`textColor`,`bgColor`) VALUES (?,?,?,?,?,?,?,?)"
        }
    }
}
