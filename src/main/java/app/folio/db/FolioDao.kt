package app.folio.db

import androidx.room.RoomDatabase
import app.capture.db.ImageInsertAdapter
import converters.DateTimeConverter

/** Room DAO of table Folio: the folios the platform assigned to submitted forms. */
class FolioDao(val database: RoomDatabase) {
    val dateTimeConverter = DateTimeConverter(10)

    val folioInsertAdapter = ImageInsertAdapter(this, 5)
}
