/*
 * Applies one status change or deletion chosen by value, reusing the two string slots for
 * different columns in each branch. Branches 0 to 2 update Image rows by transferId, 3 and 4
 * update RejectedSubForms rows, 5 deletes a Command row and 6 deletes an Event row. Any other
 * value resets an Event status. Each branch returns Unit and closes its statement in finally.
 */
package app.capture.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class TransferStatusUpdate(
    @JvmField val message: String,
    @JvmField val transferId: String,
    @JvmField val value: Int
) : (SQLiteConnection) -> Any? {
  override fun invoke(_connection: SQLiteConnection): Any? = when (value) {
    0 -> {
      val _sql: String = "UPDATE Image SET errorMessage =?, status = ? WHERE transferId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, message)
        _argIndex = 2
        // The failure text goes to errorMessage, while status is fixed to the literal FAILED.
        _stmt.bindText(_argIndex, "FAILED")
        _argIndex = 3
        _stmt.bindText(_argIndex, transferId)
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
    1 -> {
      // status comes from message, completed is forced to 100 and errorMessage is set to an empty
      // string.
      val _sql: String = "UPDATE Image SET status = ?, completed = 100, errorMessage = '' WHERE transferId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, message)
        _argIndex = 2
        _stmt.bindText(_argIndex, transferId)
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
    2 -> {
      // Changes only status, leaving progress and errorMessage as they were.
      val _sql: String = "UPDATE Image SET status = ?  WHERE transferId =?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, message)
        _argIndex = 2
        _stmt.bindText(_argIndex, transferId)
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
    3 -> {
      // Sets status from message with localStatus 2; branch 4 instead writes FAILED with
      // localStatus 1.
      val _sql: String = "UPDATE RejectedSubForms SET status = ?, localStatus = 2  WHERE transferId =? "
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, message)
        _argIndex = 2
        _stmt.bindText(_argIndex, transferId)
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
    4 -> {
      // Like branch 0, message fills errorMessage and status becomes the literal FAILED.
      val _sql: String = "UPDATE RejectedSubForms SET errorMessage = ?, status = ?, localStatus = 1 WHERE transferId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, message)
        _argIndex = 2
        _stmt.bindText(_argIndex, "FAILED")
        _argIndex = 3
        _stmt.bindText(_argIndex, transferId)
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
    5 -> {
      // Here message is the nomenclature and transferId the key; key is quoted because KEY is an
      // SQL keyword.
      val _sql: String = "DELETE FROM Command WHERE nomenclature =? AND `key` =?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, message)
        _argIndex = 2
        _stmt.bindText(_argIndex, transferId)
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
    6 -> {
      // Here message is matched against the event id and transferId against the event name.
      val _sql: String = "DELETE FROM Event WHERE id = ? AND name =?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, message)
        _argIndex = 2
        _stmt.bindText(_argIndex, transferId)
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
    else -> {
      // Fallback for any value outside 0 to 6: sets status to 0 on the Event whose id is message
      // and whose name is transferId.
      val _sql: String = "UPDATE Event SET status = ? WHERE id =? AND name =?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, 0L)
        _argIndex = 2
        _stmt.bindText(_argIndex, message)
        _argIndex = 3
        _stmt.bindText(_argIndex, transferId)
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
  }
}
