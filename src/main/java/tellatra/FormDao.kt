package tellatra

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.capture.db.ImageInsertAdapter
import app.forms3.FormEntity
import app.model.controls.BasicControlsEntity
import converters.DateTimeConverter
import entities.PreloadedDataEntity
import entities.SubFormEntityData

/**
 * Room DAO of tables Form, BasicControls, PreloadedData and SubFormData: the forms the device can capture, the
 * controls of their basic sub-forms, the preloaded profiles and the preset values of those profiles.
 */
class FormDao(val database: RoomDatabase) {
    val dateTimeConverter = DateTimeConverter(10)

    val preloadedDataAdapter = ImageInsertAdapter(this, 6)

    /** The database, under the name the command handler passes to its query runners. */
    val db: RoomDatabase get() = database

    val formInsertAdapter = object : EntityInsertAdapter<FormEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Form` (`id`,`name`,`description`,`sendOverWifi`,`numSubForms`,`status`,`type`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: FormEntity) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.name)
            statement.bindText(3, entity.description)
            statement.bindLong(4, if (entity.sendOverWifi) 1L else 0L)
            statement.bindLong(5, entity.numSubForms.toLong())
            statement.bindLong(6, entity.status.toLong())
            statement.bindLong(7, entity.type.toLong())
        }
    }

    val controlInsertAdapter = object : EntityInsertAdapter<BasicControlsEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `BasicControls` (`id`,`order`,`isMandatory`,`arguments`,`subFormId`,`type`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: BasicControlsEntity) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.order.toLong())
            statement.bindLong(3, if (entity.isMandatory) 1L else 0L)
            statement.bindText(4, entity.arguments)
            statement.bindLong(5, entity.subFormId)
            statement.bindLong(6, entity.type.toLong())
        }
    }

    val subFormDataInsertAdapter = object : EntityInsertAdapter<SubFormEntityData>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `SubFormData` (`profileId`,`subFormId`,`defaultData`,`isEditable`,`order`,`type`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: SubFormEntityData) {
            statement.bindLong(1, entity.profileId)
            statement.bindLong(2, entity.subFormId)
            statement.bindText(3, entity.defaultData)
            statement.bindLong(4, if (entity.isEditable) 1L else 0L)
            statement.bindLong(5, entity.order.toLong())
            statement.bindLong(6, entity.type.toLong())
        }
    }

    /** Every form. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getAll(): List<FormEntity> =
        performSuspending(database, true, false, IdsQuery(0, "SELECT * FROM Form", ArrayList())) as List<FormEntity>

    /** The forms with the given ids. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getByIds(ids: List<Long>): List<FormEntity> {
        val sql = StringBuilder("SELECT * FROM Form WHERE id IN(")
        appendPlaceholders(sql, ids.size)
        sql.append(")")
        return performSuspending(database, true, false, IdsQuery(0, sql.toString(), ArrayList<Number>(ids))) as List<FormEntity>
    }

    /** The form with id [id]; null when there is none. */
    suspend fun getById(id: Long): FormEntity? =
        performSuspending(database, true, false, app.capture.db.FormDao(9, id)) as FormEntity?

    suspend fun getFormById(id: Long): FormEntity? = getById(id)

    /** Forms whose name contains [query], ignoring case. */
    suspend fun search(query: String): List<FormEntity> = getAll().filter { it.name.contains(query, ignoreCase = true) }

    /** Inserts or replaces the form. */
    suspend fun insert(form: FormEntity) {
        performSuspending(database, false, true) { connection -> formInsertAdapter.insert(connection, form) }
    }

    /** Deletes the forms with the given ids; returns the rows removed. */
    suspend fun deleteByIds(ids: List<Long>): Int {
        val sql = StringBuilder("DELETE FROM Form WHERE id IN(")
        appendPlaceholders(sql, ids.size)
        sql.append(")")
        return performSuspending(database, false, true) { connection ->
            connection.prepare(sql.toString()).use { statement ->
                ids.forEachIndexed { index, id -> statement.bindLong(index + 1, id) }
                statement.step()
            }
            androidx.room.util.getTotalChangedRows(connection)
        }
    }

    /** Stores in form [formId] how many sub-forms it has. */
    suspend fun refresh(formId: Long) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("UPDATE Form SET numSubForms = (SELECT COUNT(id) FROM SubForm WHERE formId = ?) WHERE id = ?").use { statement ->
                statement.bindLong(1, formId)
                statement.bindLong(2, formId)
                statement.step()
            }
        }
    }

    /** Inserts or replaces a preloaded profile. */
    suspend fun insertPreloadedData(data: PreloadedDataEntity) {
        performSuspending(database, false, true) { connection -> preloadedDataAdapter.insert(connection, data) }
    }

    /** Inserts or replaces a preset value of a preloaded profile. */
    suspend fun insertPreloadedValue(value: SubFormEntityData) {
        performSuspending(database, false, true) { connection -> subFormDataInsertAdapter.insert(connection, value) }
    }

    /** The preset value of control [order] (type [type]) of sub-form [subFormId] in profile [profileId]; null when none. */
    suspend fun getPreloadedValue(type: Int, order: Int, profileId: Long, subFormId: Long): SubFormEntityData? =
        performSuspending(database, true, false, SubFormDataQuery(type, order, profileId, subFormId)) as SubFormEntityData?

    suspend fun getDefaults(type: Int, order: Int, profileId: Long, subFormId: Long): SubFormEntityData? =
        getPreloadedValue(type, order, profileId, subFormId)

    /** Inserts or replaces a control of a basic sub-form. */
    suspend fun insert(control: BasicControlsEntity) {
        performSuspending(database, false, true) { connection -> controlInsertAdapter.insert(connection, control) }
    }

    /** The controls of sub-form [subFormId], in no set order. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getControls(subFormId: Long): List<BasicControlsEntity> =
        performSuspending(database, true, false, app.capture.db.FormDao(7, subFormId)) as List<BasicControlsEntity>

    /** One control of sub-form [subFormId]; null when it has none. */
    suspend fun getFirstControl(subFormId: Long): BasicControlsEntity? =
        performSuspending(database, true, false, app.capture.db.FormDao(6, subFormId)) as BasicControlsEntity?

    /** Stores new arguments of the control at position [order] of sub-form [subFormId] (a catalog refresh). */
    suspend fun updateControlArguments(subFormId: Long, order: Int, arguments: String) {
        performSuspending(database, false, true, app.capture.db.CaptureUpdateDao(order, 2, subFormId, arguments))
    }
}
