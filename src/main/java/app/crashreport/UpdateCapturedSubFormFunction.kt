/*
 * Updates the one CapturedSubForm row that matches both subFormId and captureId, setting the
 * modification date, coordinates and status from the constructor values. invoke expects an
 * SQLiteConnection, binds the six placeholders in the order they appear in the SQL, runs the
 * statement once, closes it in finally and returns Unit.
 */
package app.crashreport

import androidx.sqlite.SQLiteConnection
import converters.DateTimeConverter
import converters.SubFormStatusConverter
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import java.time.LocalDateTime
import kotlin.Unit

class UpdateCapturedSubFormFunction(
    owner: CaptureRequest2,
    private val modifyDate: LocalDateTime,
    private val latitude: Double,
    private val longitude: Double,
    private val status: SubFormStatus,
    private val subFormId: Long,
    private val id: String,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val _connection = o as SQLiteConnection
        val _sql = "UPDATE CapturedSubForm SET updateDated  =?, latitude = ?, longitude = ?, status= ? WHERE subFormId = ? AND captureId= ?"
        val _stmt = _connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, DateTimeConverter.fromLocalDateTime(this.modifyDate))
            _argIndex = 2
            _stmt.bindDouble(_argIndex, this.latitude)
            _argIndex = 3
            _stmt.bindDouble(_argIndex, this.longitude)
            _argIndex = 4
            _stmt.bindText(_argIndex, SubFormStatusConverter.fromStatus(this.status))
            _argIndex = 5
            _stmt.bindLong(_argIndex, this.subFormId)
            _argIndex = 6
            _stmt.bindText(_argIndex, this.id)
            // If no row matches both keys, the update changes nothing and raises no error; no
            // changed-row count is returned.
            _stmt.step()
        } finally {
            _stmt.close()
        }
        return Unit
    }
}
