/*
 * Writes a recapture onto the existing row whose rejectedPhotoURL matches, setting the file,
 * coordinates, note, date and localStatus -88. saveRecapture builds it and runs it through
 * performSuspending as a write.
 */
package app.crashreport

import androidx.sqlite.SQLiteConnection
import converters.DateTimeConverter
import java.time.LocalDateTime

class RejectedSubFormUpdate(
    private val localURL: String,
    private val latitude: Double,
    private val longitude: Double,
    private val observation: String,
    inner: RejectedSubFormDao,
    private val updateDate: LocalDateTime,
    private val rejectedPhotoURL: String
) : (SQLiteConnection) -> Unit
{
    override fun invoke(conn: SQLiteConnection): Unit
    {
        val stmt = conn.prepare(
            "UPDATE RejectedSubForms SET localURL = ?, latitude = ?, longitude = ?, observation = ?, localStatus = ?, updateDate = ? WHERE rejectedPhotoURL = ?"
        )
        try {
            stmt.bindText(1, localURL)
            stmt.bindDouble(2, latitude)
            stmt.bindDouble(3, longitude)
            stmt.bindText(4, observation)
            // -88 is one of the three localStatus values kept by RejectedSubFormListQuery's
            // filtered branch.
            stmt.bindLong(5, -88L)
            stmt.bindText(6, DateTimeConverter.format(updateDate))
            stmt.bindText(7, rejectedPhotoURL)
            // If no row has this URL, step() changes nothing and raises no error.
            stmt.step()
        } finally {
            stmt.close()
        }
        return Unit
    }
}
