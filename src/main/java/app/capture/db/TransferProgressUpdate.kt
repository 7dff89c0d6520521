/*
 * Writes upload progress for one transferId, as a callable run against an SQLiteConnection that
 * returns Unit. Value 0 targets Image rows and any other value targets RejectedSubForms rows. Both
 * branches bind the same six arguments and close the statement in finally.
 */
package app.capture.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class TransferProgressUpdate(
    @JvmField val messageLength: Long,
    @JvmField val status: Long,
    @JvmField val progress: Int,
    @JvmField val transferId: String,
    @JvmField val value: Int
) : (SQLiteConnection) -> Any? {
  override fun invoke(_connection: SQLiteConnection): Any? = when (value) {
    0 -> {
      // The WHERE guard lets progress only grow and caps it at 100: with completed at 40, progress
      // 60 updates the row, while progress 30 or 101 changes nothing.
      val _sql: String = "UPDATE Image SET currentBytes =?, totalBytes =?, completed =?  WHERE transferId = ? AND ? > completed AND ? <= 100"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // messageLength goes to currentBytes and status to totalBytes; progress fills placeholders
        // 3, 5 and 6.
        _stmt.bindLong(_argIndex, messageLength)
        _argIndex = 2
        _stmt.bindLong(_argIndex, status)
        _argIndex = 3
        _stmt.bindLong(_argIndex, progress.toLong())
        _argIndex = 4
        _stmt.bindText(_argIndex, transferId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, progress.toLong())
        _argIndex = 6
        _stmt.bindLong(_argIndex, progress.toLong())
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
    else -> {
      // Applies the same guarded progress update to RejectedSubForms rows.
      val _sql: String = "UPDATE RejectedSubForms SET currentBytes =?, totalBytes =?, completed =?  WHERE transferId = ? AND ? > completed AND ? <= 100"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, messageLength)
        _argIndex = 2
        _stmt.bindLong(_argIndex, status)
        _argIndex = 3
        _stmt.bindLong(_argIndex, progress.toLong())
        _argIndex = 4
        _stmt.bindText(_argIndex, transferId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, progress.toLong())
        _argIndex = 6
        _stmt.bindLong(_argIndex, progress.toLong())
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
  }
}
