package watermark

import androidx.room.RoomDatabase
import app.capture.db.ImageInsertAdapter
import app.solbeno.util.StringListParser

/** Room DAO of tables Watermark and WatermarkFields: the watermark of a sub-form and the fields it prints. */
class WatermarkDao(val database: RoomDatabase) {
    /** Converts the fields column (a JSON array) of Watermark rows. */
    val fieldsConverter = StringListParser()

    val stringListParser: StringListParser get() = fieldsConverter

    val watermarkInsertAdapter = ImageInsertAdapter(this, 8)
}
