package app.capture.db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.crashreport.CapturedFormQuery
import app.crashreport.CapturedFormUpdate
import app.crashreport.ConfigFetcher
import app.crashreport.FormLookup
import app.dispatch2.RoutedQuery
import app.forms3.CapturedFormEntity
import app.storage.queries.DatabaseQueries
import com.solbeno.domain.models.forms.FormStatus
import converters.DateTimeConverter
import converters.FormStatusConverter
import java.time.LocalDateTime

/**
 * The CapturedForm DAO as its Kotlin callers see it; ConfigFetcher (its Room implementation) implements it. A
 * captured form is one capture ([CapturedFormEntity.captureId]) of a form.
 */
interface CapturedFormDao {
    val database: RoomDatabase get() = (this as ConfigFetcher).store

    val dateTimeConverter: DateTimeConverter get() = (this as ConfigFetcher).pendingById

    val formStatusConverter: FormStatusConverter get() = (this as ConfigFetcher).pendingByKey

    val capturedFormInsertAdapter: ImageInsertAdapter get() = (this as ConfigFetcher).fetcher

    /** Inserts or replaces the captured form. */
    suspend fun insert(form: CapturedFormEntity) {
        performSuspending(database, false, true, RoutedQuery(23, this, form))
    }

    /** The captured form of capture [captureId]; null when there is none. */
    suspend fun getByUuid(captureId: String): CapturedFormEntity? =
        performSuspending(database, true, false, RoutedQuery(captureId, 24, this)) as CapturedFormEntity?

    suspend fun fetchByKey(captureId: String): CapturedFormEntity? = getByUuid(captureId)

    /** The captured form of activity [activityId] (any one when it has several); null when it has none. */
    suspend fun getCapturedForm(activityId: Long): CapturedFormEntity? =
        performSuspending(database, true, false, FormLookup(this, 0, activityId)) as CapturedFormEntity?

    /** Deletes capture [captureId]; returns the rows removed. */
    suspend fun deleteByUuid(captureId: String): Int =
        performSuspending(database, false, true, ChatQuery(captureId, 9)) as Int

    /** Deletes every captured form; returns the rows removed. */
    suspend fun deleteAll(): Int =
        performSuspending(database, false, true) { connection -> DatabaseQueries(-1)(connection) } as Int

    /** Stores how many sub-forms of capture [captureId] of form [formId] are captured. */
    suspend fun updateCapturedCount(formId: Long, captureId: String, quantity: Int) {
        performSuspending(database, false, true, CaptureUpdateDao(formId, captureId, quantity))
    }

    /** Stores the captured count and the time of the last change of capture [captureId] of form [formId]. */
    suspend fun updateProgress(quantity: Int, lastUpdateDate: LocalDateTime, formId: Long, captureId: String) {
        performSuspending(database, false, true, CapturedFormUpdate(quantity, this, lastUpdateDate, formId, captureId))
    }

    /** Sets the status of capture [captureId] of form [formId]; returns the rows changed. */
    suspend fun updateStatus(status: FormStatus, formId: Long, captureId: String): Int =
        performSuspending(database, false, true, CaptureQueryRunner(this, status, formId, captureId, 1)) as Int

    /** Sets the status of capture [captureId]; returns the rows changed. */
    suspend fun updateStatus(status: FormStatus, captureId: String): Int =
        performSuspending(database, false, true) { connection ->
            connection.prepare("UPDATE CapturedForm SET status = ? WHERE captureId = ?").use { statement ->
                statement.bindText(1, FormStatusConverter.toDbValue(status))
                statement.bindText(2, captureId)
                statement.step()
            }
            androidx.room.util.getTotalChangedRows(connection)
        }

    /** How many captures wait for their upload (status COMPLETE or UPLOAD_FAILED). */
    suspend fun count(): Int =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM CapturedForm WHERE status = ? OR status = ?").use { statement ->
                statement.bindText(1, FormStatusConverter.toDbValue(FormStatus.COMPLETE))
                statement.bindText(2, FormStatusConverter.toDbValue(FormStatus.UPLOAD_FAILED))
                if (statement.step()) statement.getLong(0).toInt() else 0
            }
        }

    /** The capture of activity [activityId]; null when it has none. */
    suspend fun fetchById(activityId: Long): CapturedFormEntity? = getCapturedForm(activityId)

    /** The captures of activities (activityId > 0) in either status. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchByStatus(status1: FormStatus, status2: FormStatus): List<CapturedFormEntity> =
        performSuspending(database, true, false, CapturedFormQuery(this, status1, status2, 0)) as List<CapturedFormEntity>

    /** The captures of plain forms (activityId 0) in either status. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchPendingByStatus(status1: FormStatus, status2: FormStatus): List<CapturedFormEntity> =
        performSuspending(database, true, false, CapturedFormQuery(this, status1, status2, 1)) as List<CapturedFormEntity>
}
