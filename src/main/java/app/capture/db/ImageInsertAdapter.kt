/*
 * Binds one entity to a positional INSERT OR REPLACE statement, with one class serving eight
 * tables. The constructor's kind picks both the SQL that f returns and the branch in a, which
 * casts value to the matching entity class and owner to the matching DAO, fetcher or repository.
 * The two when blocks must stay in step, and every bind index must equal its column's position in
 * that SQL. Dates are written as text through DateTimeConverter, statuses through their
 * converters, and nested objects as JSON strings. Under INSERT OR REPLACE, a row whose key
 * conflicts with an existing one takes its place.
 */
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
     * value is cast with as at the top of every branch, so a kind that does not match its runtime
     * class throws ClassCastException before anything is bound. owner is cast the same way later.
     * In kind 0 that owner cast happens only when the date is non-null; in every other branch it
     * always happens.
     */
    override fun a(statement: v1.c_2, value: Any) {
        when (kind) {
            0 -> {
                value as ImageEntity
                statement.bindText(1, value.imageId)
                statement.bindText(2, value.path)
                statement.bindText(3, value.caption)
                statement.bindLong(4, value.subFormId)
                statement.bindText(5, value.captureId)
                statement.bindText(6, value.repeaterSubGroupId)
                statement.bindDouble(7, value.latitude)
                statement.bindDouble(8, value.longitude)
                statement.bindText(9, value.s3Key)
                statement.bindText(10, value.transferId)
                statement.bindLong(11, value.totalBytes)
                statement.bindLong(12, value.currentBytes)
                statement.bindLong(13, value.completed.toLong())
                statement.bindText(14, value.errorMessage)
                statement.bindText(15, value.status)
                // The date is nullable for Image rows. A null date is bound as SQL NULL at
                // position 16 and skips both the converter and the cast of owner to ImageDao.
                val dateTime = value.date
                val dateText: String?
                if (dateTime == null) {
                    dateText = null
                } else {
                    val dateTimeConverter = (owner as ImageDao).dateTimeConverter
                    dateText = DateTimeConverter.fromLocalDateTime(dateTime)
                }
                if (dateText == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindText(16, dateText)
                }
                statement.bindLong(17, value.type.toLong())
                // watermarkTxt, the last of the 18 columns, is bound as NULL when absent.
                val str = value.watermarkTxt
                if (str == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindText(18, str)
                }
            }

            1 -> {
                // status is stored as the text produced by FormStatusConverter.statusToString.
                // Both dates go through fromLocalDateTime without a null check.
                value as CapturedFormEntity
                statement.bindLong(1, value.formId.toLong())
                statement.bindText(2, value.name)
                statement.bindText(3, value.captureId)
                statement.bindLong(4, value.quantityCaptured.toLong())
                statement.bindLong(5, value.total.toLong())
                statement.bindText(6, value.comments)
                val dateTimeConverter = (owner as ConfigFetcher).dateTimeConverter
                statement.bindText(7, DateTimeConverter.fromLocalDateTime(value.captureStartDate))
                statement.bindLong(8, value.activityId)
                statement.bindText(9, FormStatusConverter.statusToString(value.status))
                statement.bindText(10, DateTimeConverter.fromLocalDateTime(value.lastUpdateDate))
            }

            2 -> {
                // Thirteen positions follow the CapturedSubForm column list, including the column
                // spelled updateDated. status is turned into text by SubFormStatusConverter.
                value as CapturedSubFormEntity
                statement.bindLong(1, value.subFormId)
                statement.bindText(2, value.name)
                statement.bindLong(3, value.formId.toLong())
                statement.bindText(4, value.captureId)
                statement.bindText(5, value.repeaterGroupId)
                statement.bindText(6, value.repeaterSubGroupId)
                statement.bindDouble(7, value.latitude)
                statement.bindDouble(8, value.longitude)
                val dateTimeConverter = (owner as SettingsFetcher).dateTimeConverter
                statement.bindText(9, DateTimeConverter.fromLocalDateTime(value.dateOfCapture))
                statement.bindText(10, DateTimeConverter.fromLocalDateTime(value.updateDated))
                statement.bindText(11, SubFormStatusConverter.statusToString(value.status))
                statement.bindInt(12, value.order)
                statement.bindInt(13, value.type)
            }

            3 -> {
                value as MetadataEntity
                statement.bindText(1, value.code)
                statement.bindText(2, value.format)
                val metadataConverter = (owner as AnalyticsFetcher).metadataConverter
                val metadata = value.metadata
                val itemFormatter = ListItemFormatter(4)
                // The items are joined with commas between a leading { and a trailing }, and each
                // one is rendered by ListItemFormatter(4). A two-item list gives { first , second
                // } with no spaces, each part being the formatter's output, and an empty list
                // gives {}.
                val joined = metadata.joinToString(",", "{", "}", transform = itemFormatter)
                statement.bindText(3, joined)
                statement.bindLong(4, value.subFormId)
                statement.bindText(5, value.captureId)
                statement.bindText(6, value.repeaterSubGroupId)
                statement.bindDouble(7, value.latitude)
                statement.bindDouble(8, value.longitude)
            }

            4 -> {
                // The 25 positions follow the RejectedSubForms column list. In that list
                // currentBytes comes before totalBytes, the reverse of the Image order, and the
                // binds at 18 and 19 follow it.
                value as RejectedSubFormEntity
                statement.bindText(1, value.rejectedPhotoURL)
                statement.bindText(2, value.reasonForRejection)
                statement.bindText(3, value.folio)
                statement.bindText(4, value.formName)
                statement.bindText(5, value.subFormName)
                statement.bindText(6, value.docType)
                statement.bindLong(7, value.subFormType.toLong())
                statement.bindText(8, value.groupCaptureId)
                statement.bindLong(9, value.captureId.toLong())
                statement.bindLong(10, value.rejectionId)
                statement.bindDouble(11, value.latitude)
                statement.bindDouble(12, value.longitude)
                statement.bindText(13, value.photoId)
                statement.bindText(14, value.localURL)
                statement.bindText(15, value.observation)
                statement.bindText(16, value.transferId)
                statement.bindText(17, value.s3Key)
                statement.bindLong(18, value.currentBytes)
                statement.bindLong(19, value.totalBytes)
                statement.bindLong(20, value.completed.toLong())
                statement.bindText(21, value.errorMessage)
                statement.bindText(22, value.status)
                val rejectedSubFormDao = owner as RejectedSubFormDao
                val dateTimeConverter = rejectedSubFormDao.dateTimeConverter
                statement.bindText(23, DateTimeConverter.fromLocalDateTime(value.updateDate))
                statement.bindLong(24, value.localStatus.toLong())
                // A non-null watermark is turned into JSON by the serializer adapter for
                // WatermarkDTO held in the owner's watermarkConverter. A null watermark skips
                // serialization and binds NULL at 25.
                val watermark = value.watermark
                val json: String?
                if (watermark == null) {
                    json = null
                } else {
                    val watermarkConverter = rejectedSubFormDao.watermarkConverter
                    json = watermarkConverter.serializer.adapter(WatermarkDTO::class.java).toJson(watermark)
                }
                if (json == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindText(25, json)
                }
            }

            5 -> {
                value as FolioEntity
                statement.bindText(1, value.folio)
                statement.bindLong(2, value.idForm.toLong())
                statement.bindText(3, value.formName)
                val dateTimeConverter = (owner as FolioDao).dateTimeConverter
                val dateSync = DateTimeConverter.fromLocalDateTime(value.dateSync)
                statement.bindText(4, dateSync)
                val serviceInfo = value.serviceInfo
                // serviceInfo becomes a JSON object with the keys id, title and externalId. putOpt
                // leaves out any key whose value is null, so an info with only an id stores an
                // object holding just id. A null serviceInfo binds NULL at position 5.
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
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, serviceInfoJson)
                }
            }

            6 -> {
                // The four positions match the PreloadedData column list. lastUpdate is converted
                // with no null check.
                value as PreloadedDataEntity
                statement.bindLong(1, value.profileId)
                statement.bindText(2, value.name)
                statement.bindLong(3, value.formId.toLong())
                val dateTimeConverter = (owner as FormDao).dateTimeConverter
                val lastUpdate = DateTimeConverter.fromLocalDateTime(value.lastUpdate)
                statement.bindText(4, lastUpdate)
            }

            7 -> {
                value as SubFormEntity
                // Position 1 fills the id column from subFormId. The three booleans, isMandatory,
                // requireAllPhotos and containsWatermarkData, are stored as 1 or 0.
                statement.bindLong(1, value.subFormId)
                statement.bindLong(2, value.formId.toLong())
                statement.bindText(3, value.name)
                statement.bindInt(4, value.order)
                statement.bindInt(5, value.type)
                statement.bindLong(6, value.numberOfPhotos.toLong())
                statement.bindLong(7, if (value.isMandatory) 1L else 0L)
                statement.bindText(8, value.aspectRatio)
                statement.bindInt(9, value.quality)
                statement.bindLong(10, if (value.requireAllPhotos) 1L else 0L)
                // watermarkType is turned into text by the owner, which must be a
                // SubFormRepository.
                val subFormRepository = owner as SubFormRepository
                val watermarkType = value.watermarkType
                statement.bindText(11, subFormRepository.watermarkTypeToString(watermarkType))
                statement.bindLong(12, if (value.containsWatermarkData) 1L else 0L)
            }

            else -> {
                // Every kind other than 0 to 7 lands here. An unexpected kind is therefore treated
                // as a Watermark insert and throws on this cast unless value is a WatermarkEntity.
                value as WatermarkEntity
                statement.bindLong(1, value.formId.toLong())
                statement.bindLong(2, value.applicantSubFormId)
                statement.bindLong(3, value.size.toLong())
                statement.bindInt(4, value.position)
                statement.bindInt(5, value.opacity)
                val fieldsConverter = (owner as WatermarkDao).fieldsConverter
                val fields = value.fields
                val array = JSONArray()
                // Each FieldDTO becomes an object with id, value, order and type, appended in list
                // order. An empty fields list serializes as an empty JSON array.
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
                // toString(4) produces indented JSON with four spaces per nesting level, so the
                // stored text spans several lines and has to be read back as JSON.
                val fieldsJson = array.toString(4)
                statement.bindText(6, fieldsJson)
                statement.bindText(7, value.textColor)
                statement.bindText(8, value.bgColor)
            }
        }
    }

    /**
     * Returns the SQL for the same kind that a uses, and any kind outside 0 to 7 gets the
     * Watermark statement, matching the else branch there. For each kind the number of
     * placeholders equals the number of positions that a binds.
     */
    override fun f(): String {
        return when (kind) {
            0 -> "INSERT OR REPLACE INTO `Image` (`id`,`path`,`caption`,`subFormId`,`captureId`,`repeaterSubGroupId`,`latitude`,`longitude`,`s3Key`,`transferId`,`totalBytes`,`currentBytes`,`completed`,`errorMessage`,`status`,`date`,`type`,`watermarkTxt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            1 -> "INSERT OR REPLACE INTO `CapturedForm` (`formId`,`name`,`captureId`,`quantityCaptured`,`total`,`comments`,`captureStartDate`,`activityId`,`status`,`lastUpdateDate`) VALUES (?,?,?,?,?,?,?,?,?,?)"
            2 -> "INSERT OR REPLACE INTO `CapturedSubForm` (`subFormId`,`name`,`formId`,`captureId`,`repeaterGroupId`,`repeaterSubGroupId`,`latitude`,`longitude`,`dateOfCapture`,`updateDated`,`status`,`order`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
            3 -> "INSERT OR REPLACE INTO `Metadata` (`code`,`format`,`metadata`,`subFormId`,`captureId`,`repeaterSubGroupId`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?)"
            4 -> "INSERT OR REPLACE INTO `RejectedSubForms` (`rejectedPhotoURL`,`reasonForRejection`,`folio`,`formName`,`subFormName`,`docType`,`subFormType`,`groupCaptureId`,`captureId`,`rejectionId`,`latitude`,`longitude`,`photoId`,`localURL`,`observation`,`transferId`,`s3Key`,`currentBytes`,`totalBytes`,`completed`,`errorMessage`,`status`,`updateDate`,`localStatus`,`watermark`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            5 -> "INSERT OR REPLACE INTO `Folio` (`folio`,`idForm`,`formName`,`dateSync`,`serviceInfo`) VALUES (?,?,?,?,?)"
            6 -> "INSERT OR REPLACE INTO `PreloadedData` (`profileId`,`name`,`formId`,`lastUpdate`) VALUES (?,?,?,?)"
            7 -> "INSERT OR REPLACE INTO `SubForm` (`id`,`formId`,`name`,`order`,`type`,`numberOfPhotos`,`isMandatory`,`aspectRatio`,`quality`,`requireAllPhotos`,`watermarkType`,`containsWatermarkData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `Watermark` (`formId`,`applicantSubFormId`,`size`,`position`,`opacity`,`fields`,`textColor`,`bgColor`) VALUES (?,?,?,?,?,?,?,?)"
        }
    }
}
