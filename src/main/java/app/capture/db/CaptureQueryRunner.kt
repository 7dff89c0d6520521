/*
 * Wraps six SQL statements over the Image, CapturedForm, CapturedSubForm, MultiCodes and Metadata
 * tables as one callable object that takes an open SQLiteConnection and returns the result as
 * Any?. A constructor stores the bind values and the op code. invoke then switches on op: it
 * prepares the SQL, binds arguments in placeholder order, steps, maps columns into entity objects
 * and closes the statement in a finally block. The two generic slots hold different types per op,
 * so the constructor and op must match or a cast fails inside invoke. Reads return a list or one
 * nullable entity, and writes return a changed-row count or Unit.
 */
package app.capture.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import converters.FormStatusConverter
import converters.MetadataConverter
import converters.SubFormStatusConverter
import entities2.MetadataEntity
import app.forms.db.CapturedFormDao
import app.forms.db.CapturedSubFormDao
import app.forms.db.MetadataDao
import app.forms3.CapturedSubFormEntity
import app.model.ImageEntity
import com.solbeno.domain.models.forms.FormStatus
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import java.time.LocalDateTime

// Runs one of several statements, picked by op; the meaning of the
// repeaterSubGroupId and value slots depends on the op (text argument, DAO or status).
class CaptureQueryRunner : (SQLiteConnection) -> Any? {
  /**
   * Selects the branch in invoke: 0 is the image list, 1 the form status update, 2 the subform
   * lookup, 3 the subform status update, 4 the multi-code delete, and any other value the metadata
   * lookup.
   */
  @JvmField val op: Int
  /**
   * Bound to the subFormId column in every statement except op 1, which binds it to the formId
   * column of CapturedForm.
   */
  @JvmField val subFormId: Long
  @JvmField val captureId: String
  /**
   * Holds a String group id for ops 0, 2, 4 and the default branch, but holds the DAO for ops 1
   * and 3; each branch casts it to the type it expects.
   */
  @JvmField val repeaterSubGroupId: Any
  /**
   * Holds the DAO whose converters map columns (ops 0, 2 and default), the code text deleted by op
   * 4, or the status enum written by ops 1 and 3.
   */
  @JvmField val value: Any

  /**
   * For the group-scoped ops, value must be an ImageDao for op 0, a CapturedSubFormDao for op 2,
   * the code String for op 4, and a MetadataDao for any op outside 0 to 4.
   */
  constructor(subFormId: Long, captureId: String, repeaterSubGroupId: String, value: Any, op: Int) {
    this.op = op
    this.subFormId = subFormId
    this.captureId = captureId
    this.repeaterSubGroupId = repeaterSubGroupId
    this.value = value
  }

  /**
   * For the status updates: op 1 needs a CapturedFormDao with a FormStatus, and op 3 a
   * CapturedSubFormDao with a SubFormStatus; the dao lands in repeaterSubGroupId and the status in
   * value.
   */
  constructor(dao: Any, status: Enum<*>, subFormId: Long, captureId: String, op: Int) {
    this.op = op
    this.repeaterSubGroupId = dao
    this.value = status
    this.subFormId = subFormId
    this.captureId = captureId
  }

  /**
   * Fixes op to 0, the image query, and keeps the ImageDao in value so its date converter can be
   * reached.
   */
  constructor(captureId: String, subFormId: Long, repeaterSubGroupId: String, dao: ImageDao) {
    this.op = 0
    this.captureId = captureId
    this.subFormId = subFormId
    this.repeaterSubGroupId = repeaterSubGroupId
    this.value = dao
  }

  /**
   * An exception from prepare, a bind, a cast, a column lookup or a converter propagates to the
   * caller after the finally block has closed the statement.
   */
  override fun invoke(_connection: SQLiteConnection): Any? = when (op) {
    0 -> {
      val _sql: String =
          "SELECT * FROM Image WHERE captureId =? AND subFormId =? AND repeaterSubGroupId =? ORDER BY path DESC LIMIT ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // SQLite placeholders are 1-based, so the index starts at 1 and is advanced before each
      // bind.
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, captureId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, subFormId)
        _argIndex = 3
        _stmt.bindText(_argIndex, repeaterSubGroupId as String)
        _argIndex = 4
        // Binds Int.MAX_VALUE (2147483647) as the LIMIT, so in practice every matching row is
        // returned, ordered by path descending.
        _stmt.bindLong(_argIndex, Int.MAX_VALUE.toLong())
        // Column indexes are resolved by name once, before stepping, so a missing column throws
        // even when no row matches.
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _cursorIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _cursorIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
        val _cursorIndexOfSubFormId: Int = getColumnIndexOrThrow(_stmt, "subFormId")
        val _cursorIndexOfCaptureId: Int = getColumnIndexOrThrow(_stmt, "captureId")
        val _cursorIndexOfRepeaterSubGroupId: Int = getColumnIndexOrThrow(_stmt,
            "repeaterSubGroupId")
        val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _cursorIndexOfS3Key: Int = getColumnIndexOrThrow(_stmt, "s3Key")
        val _cursorIndexOfTransferId: Int = getColumnIndexOrThrow(_stmt, "transferId")
        val _cursorIndexOfTotalBytes: Int = getColumnIndexOrThrow(_stmt, "totalBytes")
        val _cursorIndexOfCurrentBytes: Int = getColumnIndexOrThrow(_stmt, "currentBytes")
        val _cursorIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _cursorIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
        val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _cursorIndexOfWatermarkTxt: Int = getColumnIndexOrThrow(_stmt, "watermarkTxt")
        val _result: MutableList<ImageEntity> = mutableListOf()
        // Steps until no row remains; with no match the loop never runs and an empty list is
        // returned.
        while (_stmt.step()) {
          val _item: ImageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_cursorIndexOfId)
          val _tmpPath: String
          _tmpPath = _stmt.getText(_cursorIndexOfPath)
          val _tmpCaption: String
          _tmpCaption = _stmt.getText(_cursorIndexOfCaption)
          val _tmpSubFormId: Long
          _tmpSubFormId = _stmt.getLong(_cursorIndexOfSubFormId)
          val _tmpCaptureId: String
          _tmpCaptureId = _stmt.getText(_cursorIndexOfCaptureId)
          val _tmpRepeaterSubGroupId: String
          _tmpRepeaterSubGroupId = _stmt.getText(_cursorIndexOfRepeaterSubGroupId)
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_cursorIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_cursorIndexOfLongitude)
          val _tmpS3Key: String
          _tmpS3Key = _stmt.getText(_cursorIndexOfS3Key)
          val _tmpTransferId: String
          _tmpTransferId = _stmt.getText(_cursorIndexOfTransferId)
          val _tmpTotalBytes: Long
          _tmpTotalBytes = _stmt.getLong(_cursorIndexOfTotalBytes)
          val _tmpCurrentBytes: Long
          _tmpCurrentBytes = _stmt.getLong(_cursorIndexOfCurrentBytes)
          val _tmpCompleted: Int
          // completed is read as a Long and narrowed to Int.
          _tmpCompleted = _stmt.getLong(_cursorIndexOfCompleted).toInt()
          val _tmpErrorMessage: String
          _tmpErrorMessage = _stmt.getText(_cursorIndexOfErrorMessage)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_cursorIndexOfStatus)
          // The date column is checked for NULL first; a NULL date becomes a null LocalDateTime
          // without calling the converter.
          val _tmp: String?
          if (_stmt.isNull(_cursorIndexOfDate)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_cursorIndexOfDate)
          }
          val _tmpDate: LocalDateTime?
          if (_tmp == null) {
            _tmpDate = null
          } else {
            // Non-null date text is parsed by the ImageDao dateTimeConverter, which requires value
            // to hold an ImageDao.
            _tmpDate = (value as ImageDao).dateTimeConverter.toLocalDateTime(_tmp)
          }
          val _tmpType: Int
          _tmpType = _stmt.getLong(_cursorIndexOfType).toInt()
          // watermarkTxt gets the same NULL-to-null handling as date.
          val _tmpWatermarkTxt: String?
          if (_stmt.isNull(_cursorIndexOfWatermarkTxt)) {
            _tmpWatermarkTxt = null
          } else {
            _tmpWatermarkTxt = _stmt.getText(_cursorIndexOfWatermarkTxt)
          }
          _item = ImageEntity(_tmpId,_tmpPath,_tmpCaption,_tmpSubFormId,_tmpCaptureId,_tmpRepeaterSubGroupId,_tmpLatitude,_tmpLongitude,_tmpS3Key,_tmpTransferId,_tmpTotalBytes,_tmpCurrentBytes,_tmpCompleted,_tmpErrorMessage,_tmpStatus,_tmpDate,_tmpType,_tmpWatermarkTxt)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs whether the loop finishes or throws, so the prepared statement is released in both
        // cases.
        _stmt.close()
      }
    }
    2 -> {
      // Returns at most one subform: only the first row is read, even if several match.
      val _sql: String = "SELECT * FROM CapturedSubForm WHERE subFormId = ? AND captureId = ? AND repeaterSubGroupId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, subFormId)
        _argIndex = 2
        _stmt.bindText(_argIndex, captureId)
        _argIndex = 3
        _stmt.bindText(_argIndex, repeaterSubGroupId as String)
        val _cursorIndexOfSubFormId: Int = getColumnIndexOrThrow(_stmt, "subFormId")
        val _cursorIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _cursorIndexOfFormId: Int = getColumnIndexOrThrow(_stmt, "formId")
        val _cursorIndexOfCaptureId: Int = getColumnIndexOrThrow(_stmt, "captureId")
        val _cursorIndexOfRepeaterGroupId: Int = getColumnIndexOrThrow(_stmt,
            "repeaterGroupId")
        val _cursorIndexOfRepeaterSubGroupId: Int = getColumnIndexOrThrow(_stmt,
            "repeaterSubGroupId")
        val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _cursorIndexOfDateOfCapture: Int = getColumnIndexOrThrow(_stmt, "dateOfCapture")
        val _cursorIndexOfUpdateDated: Int = getColumnIndexOrThrow(_stmt, "updateDated")
        val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _cursorIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: CapturedSubFormEntity?
        if (_stmt.step()) {
          val _tmpSubFormId: Long
          _tmpSubFormId = _stmt.getLong(_cursorIndexOfSubFormId)
          val _tmpName: String
          _tmpName = _stmt.getText(_cursorIndexOfName)
          val _tmpFormId: Long
          _tmpFormId = _stmt.getLong(_cursorIndexOfFormId)
          val _tmpCaptureId: String
          _tmpCaptureId = _stmt.getText(_cursorIndexOfCaptureId)
          val _tmpRepeaterGroupId: String
          _tmpRepeaterGroupId = _stmt.getText(_cursorIndexOfRepeaterGroupId)
          val _tmpRepeaterSubGroupId: String
          _tmpRepeaterSubGroupId = _stmt.getText(_cursorIndexOfRepeaterSubGroupId)
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_cursorIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_cursorIndexOfLongitude)
          val _tmp: String
          _tmp = _stmt.getText(_cursorIndexOfDateOfCapture)
          val _tmpDateOfCapture: LocalDateTime
          // Both timestamps are read as non-null text and parsed by the CapturedSubFormDao
          // converter held in value.
          _tmpDateOfCapture = (value as CapturedSubFormDao).dateTimeConverter.toLocalDateTime(_tmp)
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_cursorIndexOfUpdateDated)
          val _tmpUpdateDated: LocalDateTime
          _tmpUpdateDated = (value as CapturedSubFormDao).dateTimeConverter.toLocalDateTime(_tmp_1)
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_cursorIndexOfStatus)
          val _tmpStatus: SubFormStatus
          // The status text is mapped with SubFormStatus.valueOf, which throws
          // IllegalArgumentException when the stored text names no enum constant.
          _tmpStatus = SubFormStatus.valueOf(_tmp_2)
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_cursorIndexOfOrder).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_cursorIndexOfType).toInt()
          _result =
              CapturedSubFormEntity(_tmpSubFormId,_tmpName,_tmpFormId,_tmpCaptureId,_tmpRepeaterGroupId,_tmpRepeaterSubGroupId,_tmpLatitude,_tmpLongitude,_tmpDateOfCapture,_tmpUpdateDated,_tmpStatus,_tmpOrder,_tmpType)
        } else {
          // No matching row yields null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
    1 -> {
      // formId is bound from the subFormId field, so callers pass the form id there for this op.
      val _sql: String = "UPDATE CapturedForm SET status = ? WHERE formId = ? AND captureId= ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        val _tmp: String
        val _converter: FormStatusConverter
        // For this op the dao is carried in repeaterSubGroupId and the status in value, as set by
        // the status constructor.
        _converter = (repeaterSubGroupId as CapturedFormDao).formStatusConverter
        // The FormStatus is converted to its stored text before binding.
        _tmp = _converter.fromFormStatus(value as FormStatus)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 2
        _stmt.bindLong(_argIndex, subFormId)
        _argIndex = 3
        _stmt.bindText(_argIndex, captureId)
        _stmt.step()
        // Returns the number of rows the update changed; for example, 0 when no CapturedForm row
        // matches both formId and captureId.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
    4 -> {
      // value carries the code to delete, so it must be a String here.
      val _sql: String = "DELETE FROM MultiCodes WHERE subFormId = ? AND code = ? AND captureId = ? AND repeaterSubGroupId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, subFormId)
        _argIndex = 2
        _stmt.bindText(_argIndex, value as String)
        _argIndex = 3
        _stmt.bindText(_argIndex, captureId)
        _argIndex = 4
        _stmt.bindText(_argIndex, repeaterSubGroupId as String)
        _stmt.step()
        // Returns the count of deleted rows, 0 when nothing matched.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
    3 -> {
      // Updates every row for this subFormId and captureId whatever its repeaterSubGroupId.
      val _sql: String = "UPDATE CapturedSubForm SET status = ? WHERE subFormId = ? AND captureId= ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        val _tmp: String
        val _converter: SubFormStatusConverter
        // The SubFormStatus in value is turned into text by the dao converter before binding.
        _converter = (repeaterSubGroupId as CapturedSubFormDao).subFormStatusConverter
        _tmp = _converter.fromSubFormStatus(value as SubFormStatus)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 2
        _stmt.bindLong(_argIndex, subFormId)
        _argIndex = 3
        _stmt.bindText(_argIndex, captureId)
        _stmt.step()
        // Unlike op 1, this returns Unit rather than the changed-row count.
        Unit
      } finally {
        _stmt.close()
      }
    }
    else -> {
      // Reached by any op other than 0 to 4, for example 5 or -1.
      val _sql: String = "SELECT * FROM Metadata WHERE subFormId = ? AND captureId = ? AND repeaterSubGroupId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, subFormId)
        _argIndex = 2
        _stmt.bindText(_argIndex, captureId)
        _argIndex = 3
        _stmt.bindText(_argIndex, repeaterSubGroupId as String)
        val _cursorIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _cursorIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
        val _cursorIndexOfMetadata: Int = getColumnIndexOrThrow(_stmt, "metadata")
        val _cursorIndexOfSubFormId: Int = getColumnIndexOrThrow(_stmt, "subFormId")
        val _cursorIndexOfCaptureId: Int = getColumnIndexOrThrow(_stmt, "captureId")
        val _cursorIndexOfRepeaterSubGroupId: Int = getColumnIndexOrThrow(_stmt,
            "repeaterSubGroupId")
        val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        // Only the first matching row becomes a MetadataEntity, and no match gives null.
        val _result: MetadataEntity?
        if (_stmt.step()) {
          val _tmpCode: String
          _tmpCode = _stmt.getText(_cursorIndexOfCode)
          val _tmpFormat: String
          _tmpFormat = _stmt.getText(_cursorIndexOfFormat)
          val _tmp: String
          _tmp = _stmt.getText(_cursorIndexOfMetadata)
          val _tmpMetadata: List<String>
          val _converter: MetadataConverter
          _converter = (value as MetadataDao).metadataConverter
          // The metadata column holds JSON text that the MetadataDao converter in value turns into
          // a List<String>.
          _tmpMetadata = _converter.fromJson(_tmp)
          val _tmpSubFormId: Long
          _tmpSubFormId = _stmt.getLong(_cursorIndexOfSubFormId)
          val _tmpCaptureId: String
          _tmpCaptureId = _stmt.getText(_cursorIndexOfCaptureId)
          val _tmpRepeaterSubGroupId: String
          _tmpRepeaterSubGroupId = _stmt.getText(_cursorIndexOfRepeaterSubGroupId)
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_cursorIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_cursorIndexOfLongitude)
          _result =
              MetadataEntity(_tmpCode,_tmpFormat,_tmpMetadata,_tmpSubFormId,_tmpCaptureId,_tmpRepeaterSubGroupId,_tmpLatitude,_tmpLongitude)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
