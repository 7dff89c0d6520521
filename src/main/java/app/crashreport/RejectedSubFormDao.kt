package app.crashreport

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.activity.db.IdListStatement
import app.capture.db.ImageInsertAdapter
import converters.DateTimeConverter
import app.converters.StringListParser
import app.data.entity.RejectedSubFormEntity

class RejectedSubFormDao(

    internal val database: RoomDatabase
) {

    internal val timeConverter = DateTimeConverter()

    val dateTimeConverter: DateTimeConverter get() = timeConverter

    internal val watermarkConverter = StringListParser()

    private val __insertAdapterOfRejectedSubFormEntity_app_data_entity = ImageInsertAdapter(this, 4)

    /**
     * Deletes every row whose rejectedPhotoURL appears in the list, all in one statement.
     */
    suspend fun deleteByRejectedPhotoUrls(rejectedPhotoUrls : List<String?>) {
        val _sql = buildString {
            append("Delete From RejectedSubForms Where rejectedPhotoURL IN(")
            // Adds one placeholder per element, so three URLs give "IN(?,?,?)". An empty list
            // gives "IN()", which SQLite accepts and which deletes nothing.
            appendPlaceholders(this, rejectedPhotoUrls.size)
            append(")")
        }
        // This runs as a write inside a transaction.
        performSuspending(database, false, true,
            IdListStatement(_sql, 5, rejectedPhotoUrls))
    }

    suspend fun getAllRejectedSubForms(): List<RejectedSubFormEntity> {
        // This runs read-only, outside a transaction. target 1 selects the unfiltered,
        // newest-first listing.
        return performSuspending(database, true, false, RejectedSubFormListQuery(this, 1)) as List<RejectedSubFormEntity>
    }
}
