package app.capture.db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.crashreport.SettingsFetcher
import app.crashreport.UpdateCapturedSubFormFunction
import app.dispatch2.RoutedQuery
import app.forms3.CapturedSubFormEntity
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import converters.DateTimeConverter
import converters.SubFormStatusConverter
import java.time.LocalDateTime

/**
 * The CapturedSubForm DAO as its Kotlin callers see it; SettingsFetcher (its Room implementation) implements it. A
 * captured sub-form is one sub-form of one capture, per repeater subgroup.
 */
interface CapturedSubFormDao {
    val database: RoomDatabase get() = (this as SettingsFetcher).store

    val dateTimeConverter: DateTimeConverter get() = (this as SettingsFetcher).pendingSettings

    val subFormStatusConverter: SubFormStatusConverter get() = (this as SettingsFetcher).pendingSessions

    /** Inserts or replaces the captured sub-form. */
    suspend fun insert(subForm: CapturedSubFormEntity) {
        performSuspending(database, false, true, RoutedQuery(26, this, subForm))
    }

    /** Every captured sub-form. */
    suspend fun getAll(): List<CapturedSubFormEntity> =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT captureId FROM CapturedSubForm GROUP BY captureId").use { statement ->
                val ids = ArrayList<String>()
                while (statement.step()) ids.add(statement.getText(0))
                ids
            }
        }.flatMap { getByFormUuid(it) }

    /** The captured sub-forms of capture [captureId]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getByFormUuid(captureId: String): List<CapturedSubFormEntity> =
        performSuspending(database, true, false, RoutedQuery(captureId, 25, this)) as List<CapturedSubFormEntity>

    /** Sub-form [subFormId] of capture [captureId] in repeater subgroup [repeaterSubGroupId]; null when not captured. */
    suspend fun findSubForm(subFormId: Long, captureId: String, repeaterSubGroupId: String): CapturedSubFormEntity? =
        performSuspending(database, true, false, CaptureQueryRunner(subFormId, captureId, repeaterSubGroupId, this, 2)) as CapturedSubFormEntity?

    suspend fun fetchForApp(subFormId: Long, captureId: String, repeaterSubGroupId: String): CapturedSubFormEntity? =
        findSubForm(subFormId, captureId, repeaterSubGroupId)

    /** Deletes sub-form [subFormId] of capture [captureId]; returns the rows removed. */
    suspend fun deleteSubForm(captureId: String, subFormId: Long): Int =
        performSuspending(database, false, true, CaptureDao(subFormId, captureId, 3)) as Int

    /** Deletes the captured sub-forms of capture [captureId]; returns the rows removed. */
    suspend fun deleteByFormUuid(captureId: String): Int =
        performSuspending(database, false, true, ChatQuery(captureId, 10)) as Int

    /** Deletes every captured sub-form. */
    suspend fun deleteAll() {
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM CapturedSubForm").use { it.step() }
        }
    }

    /** Stores a new capture of sub-form [subFormId] of capture [captureId]: time, place and status. */
    suspend fun update(updated: LocalDateTime, latitude: Double, longitude: Double, status: SubFormStatus, subFormId: Long, captureId: String) {
        performSuspending(database, false, true, UpdateCapturedSubFormFunction(this, updated, latitude, longitude, status, subFormId, captureId))
    }

    /** Sets the status of sub-form [subFormId] in every repeater subgroup of capture [captureId]. */
    suspend fun saveStatus(status: SubFormStatus, subFormId: Long, captureId: String) {
        performSuspending(database, false, true, CaptureQueryRunner(this, status, subFormId, captureId, 3))
    }
}
