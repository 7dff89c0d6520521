package watermark

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.capture.db.ImageInsertAdapter
import app.crashreport.FormLookup
import app.crashreport.WatermarkQueryFunction
import app.solbeno.util.StringListParser
import app.watermark.WatermarkEntity
import app.watermark.WatermarkFieldsEntity
import tellatra.ActivityFormQuery

/**
 * Room DAO of tables Watermark and WatermarkFields: the watermark of a sub-form and the fields it prints, with the
 * readiness of the fields that other sub-forms fill (table Conditionals).
 */
class WatermarkDao(val database: RoomDatabase) {
    /** Converts the fields column (a JSON array) of Watermark rows. */
    val fieldsConverter = StringListParser()

    val stringListParser: StringListParser get() = fieldsConverter

    val watermarkInsertAdapter = ImageInsertAdapter(this, 8)

    private val fieldsInsertAdapter = object : EntityInsertAdapter<WatermarkFieldsEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `WatermarkFields` (`applicantFormId`,`applicantSubformId`,`dependentId`,`order`,`value`,`type`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: WatermarkFieldsEntity) {
            statement.bindLong(1, entity.applicantFormId)
            statement.bindLong(2, entity.applicantSubformId)
            statement.bindLong(3, entity.dependentId)
            statement.bindLong(4, entity.order.toLong())
            statement.bindText(5, entity.value)
            statement.bindText(6, entity.type)
        }
    }

    /** Stores the watermark, replacing the one of the same form and sub-form. */
    suspend fun insert(watermark: WatermarkEntity) {
        performSuspending(database, false, true) { connection -> watermarkInsertAdapter.insert(connection, watermark) }
    }

    /** Stores the fields a watermark prints, replacing those with the same key. */
    suspend fun insertFields(fields: List<WatermarkFieldsEntity>) {
        performSuspending(database, false, true) { connection -> fieldsInsertAdapter.insert(connection, fields) }
    }

    /** The watermark that sub-form [subFormId] prints; null when it prints none. */
    suspend fun getApplicantSubforms(subFormId: Long): WatermarkEntity? =
        performSuspending(database, true, false, FormLookup(this, 1, subFormId)) as WatermarkEntity?

    /** The watermark of sub-form [subFormId] of form [formId]; null when it prints none. */
    suspend fun getWatermark(formId: Long, subFormId: Long): WatermarkEntity? =
        performSuspending(database, true, false, WatermarkQueryFunction(formId, subFormId, null, 3)) as WatermarkEntity?

    /** The watermark fields of form [formId] that field [dependentId] fills. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getFieldsOf(formId: Long, dependentId: Long): List<WatermarkFieldsEntity> =
        performSuspending(database, true, false, ActivityFormQuery(formId, dependentId, 1)) as List<WatermarkFieldsEntity>

    /** Writes [value] into the watermark fields of form [formId] that field [dependentId] fills; returns the rows changed. */
    suspend fun updateFieldValue(value: String, formId: Long, dependentId: Long): Int =
        performSuspending(database, false, true, WatermarkQueryFunction(value, formId, dependentId)) as Int

    /** Whether every condition of the watermark of a sub-form is ready in capture [captureId] (false when it has none). */
    suspend fun isReady(formId: Long, subFormId: Long, captureId: String): Boolean =
        (performSuspending(database, true, false, WatermarkQueryFunction(formId, subFormId, captureId, 0)) as Int?) == 1
}
