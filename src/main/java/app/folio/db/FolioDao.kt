package app.folio.db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.capture.db.ImageInsertAdapter
import app.folio.model.FolioEntity
import converters.DateTimeConverter

/** Room DAO of table Folio: the folios the platform assigned to submitted forms. */
class FolioDao(val database: RoomDatabase) {
    val dateTimeConverter = DateTimeConverter(10)

    val folioInsertAdapter = ImageInsertAdapter(this, 5)

    /** The database, under the name the folio repository passes to its query runners. */
    val dispatcher: RoomDatabase get() = database

    /** Stores the folios, replacing those with the same folio number. */
    suspend fun insertAll(folios: List<FolioEntity>) {
        performSuspending(database, false, true) { connection -> folioInsertAdapter.insert(connection, folios) }
    }
}
