package tellatra

import androidx.room.util.performSuspending
import app.api.WatermarkType
import app.capture.db.CaptureDao
import app.data.entity.SubFormEntity

/**
 * The SubForm DAO as its Kotlin callers see it; SubFormRepository (its Room implementation) implements it.
 */
interface SubFormDao {
    private val repository: SubFormRepository get() = this as SubFormRepository

    /** Inserts or replaces the sub-form definition. */
    suspend fun insert(subForm: SubFormEntity) {
        performSuspending(repository.database, false, true) { connection -> repository.rowHandler.insert(connection, subForm) }
    }

    /** The sub-form with id [id]; null when there is none. */
    suspend fun getById(id: Long): SubFormEntity? =
        performSuspending(repository.database, true, false, SubFormQuery(id, repository, 0)) as SubFormEntity?

    suspend fun getSubFormById(id: Long): SubFormEntity? = getById(id)

    /** The sub-forms of form [formId]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getSubFormsByFormId(formId: Long): List<SubFormEntity> =
        performSuspending(repository.database, true, false, SubFormQuery(formId, repository, 1)) as List<SubFormEntity>

    /** The sub-forms of form [formId] whose name contains [name] (SQLite LIKE). */
    @Suppress("UNCHECKED_CAST")
    suspend fun getSubForms(formId: Long, name: String): List<SubFormEntity> =
        performSuspending(repository.database, true, false, CaptureDao(formId, name, repository)) as List<SubFormEntity>

    /** How many sub-forms form [formId] has. */
    suspend fun countByFormId(formId: Long): Int =
        performSuspending(repository.database, true, false, app.capture.db.FormDao(11, formId)) as Int

    /** Sets the watermark kind of sub-form [subFormId]. */
    suspend fun updateWatermarkType(type: WatermarkType, subFormId: Long) {
        performSuspending(repository.database, false, true) { connection ->
            connection.prepare("UPDATE SubForm SET watermarkType = ? WHERE id = ?").use { statement ->
                statement.bindText(1, repository.watermarkTypeToString(type))
                statement.bindLong(2, subFormId)
                statement.step()
            }
        }
    }

    /** Marks the sub-forms [ids] as sources of watermark data; returns the rows changed. */
    suspend fun markMetadataSources(ids: List<Long>): Any? = repository.updateContainsWatermarkData(ArrayList<Number>(ids))
}
