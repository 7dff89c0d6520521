package app.capture.db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.crashreport.AnalyticsFetcher
import converters.MetadataConverter
import entities2.MetadataEntity

/**
 * The Metadata DAO (key/value data read with a code) as its Kotlin callers see it; AnalyticsFetcher (its Room
 * implementation) implements it.
 */
interface MetadataDao {
    val database: RoomDatabase get() = (this as AnalyticsFetcher).store

    val db: RoomDatabase get() = database

    val metadataConverter: MetadataConverter get() = (this as AnalyticsFetcher).pending

    /** Inserts or replaces [metadata] on [connection] (inside the caller's transaction). */
    fun insertPending(connection: SQLiteConnection, metadata: MetadataEntity) {
        (this as AnalyticsFetcher).fetcher.insert(connection, metadata)
    }

    /** The metadata of sub-form [subFormId] in one capture and repeater subgroup; null when there is none. */
    suspend fun getMetadata(subFormId: Long, captureId: String, repeaterSubGroupId: String): MetadataEntity? =
        performSuspending(database, true, false, CaptureQueryRunner(subFormId, captureId, repeaterSubGroupId, this, 5)) as MetadataEntity?

    suspend fun fetchAnalytics(subFormId: Long, captureId: String, repeaterSubGroupId: String): MetadataEntity? =
        getMetadata(subFormId, captureId, repeaterSubGroupId)

    suspend fun getAnalyticsUpload(hash: Long, captureId: String, groupId: String): MetadataEntity? =
        getMetadata(hash, captureId, groupId)

    /** Deletes the metadata of sub-form [subFormId] in capture [captureId]; returns the rows removed. */
    suspend fun deleteMetadata(captureId: String, subFormId: Long): Int =
        performSuspending(database, false, true, CaptureDao(subFormId, captureId, 6)) as Int
}
