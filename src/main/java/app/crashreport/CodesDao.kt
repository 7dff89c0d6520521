package app.crashreport

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.capture.db.CaptureDao
import app.capture.db.CaptureQueryRunner
import entities2.CodesEntity
import entities2.MultiCodesEntity

/**
 * The Codes/MultiCodes DAO (scanned codes) as its Kotlin callers see it; ReportFetcher (its Room implementation)
 * implements it.
 */
interface CodesDao {
    val database: RoomDatabase get() = (this as ReportFetcher).store

    val db: RoomDatabase get() = database

    /** Inserts or replaces a scanned code on [connection] (inside the caller's transaction). */
    fun insertPending(connection: SQLiteConnection, code: Any) {
        val fetcher = this as ReportFetcher
        if (code is MultiCodesEntity) fetcher.secondCache.insert(connection, code) else fetcher.firstCache.insert(connection, code as CodesEntity)
    }

    /** The code of sub-form [subFormId] in one capture and repeater subgroup; null when none was scanned. */
    suspend fun getCode(subFormId: Long, captureId: String, repeaterSubGroupId: String): CodesEntity? =
        performSuspending(database, true, false, CodeQuery(subFormId, 1, captureId, repeaterSubGroupId)) as CodesEntity?

    suspend fun fetchReports(subFormId: Long, captureId: String, repeaterSubGroupId: String): CodesEntity? =
        getCode(subFormId, captureId, repeaterSubGroupId)

    suspend fun getCodeUpload(captureId: String, subForm: Long, repeaterSubGroupId: String): CodesEntity? =
        getCode(subForm, captureId, repeaterSubGroupId)

    /** The codes of a multiple-code sub-form in one capture and repeater subgroup. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchArchivedReports(subFormId: Long, captureId: String, repeaterSubGroupId: String): List<MultiCodesEntity> =
        performSuspending(database, true, false, CodeQuery(subFormId, 2, captureId, repeaterSubGroupId)) as List<MultiCodesEntity>

    suspend fun getMultiCodeUpload(captureId: String, subform: Long, repeaterSubGroupId: String): List<MultiCodesEntity> =
        fetchArchivedReports(subform, captureId, repeaterSubGroupId)

    /** The code of sub-form [subFormId] in capture [captureId] (any repeater subgroup); null when none was scanned. */
    suspend fun getCodeById(subFormId: Long, captureId: String): CodesEntity? =
        performSuspending(database, true, false, CaptureDao(subFormId, captureId, 4)) as CodesEntity?

    suspend fun getOWReportValue(captureId: String, subFormId: Long): CodesEntity? = getCodeById(subFormId, captureId)

    /** Deletes one code of a multiple-code sub-form; returns the rows removed. */
    suspend fun deleteMultiCode(subFormId: Long, captureId: String, repeaterSubGroupId: String, code: String): Int =
        performSuspending(database, false, true, CaptureQueryRunner(subFormId, captureId, repeaterSubGroupId, code, 4)) as Int
}
