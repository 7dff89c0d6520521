package app.form.sync

import androidx.sqlite.SQLiteConnection

/*
 * The row changes of the code stores that SyncTask runs: a multi-code's image uploaded, a sub-form's stored codes
 * or metadata dropped.
 */

/** Marks the code image of upload [taskId] of sub-form [subFormId] in capture [captureId] as sent; the number of rows. */
internal fun markCodeUploaded(connection: SQLiteConnection, subFormId: Long, captureId: String, taskId: String): Int {
    connection.prepare(
        "UPDATE MultiCodes SET status = 'SENT', completed = 1 WHERE subFormId = ? AND captureId = ? AND (transferId = ? OR photoId = ?)"
    ).use { statement ->
        statement.bindLong(1, subFormId)
        statement.bindText(2, captureId)
        statement.bindText(3, taskId)
        statement.bindText(4, taskId)
        statement.step()
    }
    return connection.prepare("SELECT changes()").use { if (it.step()) it.getLong(0).toInt() else 0 }
}

/** Drops the rows of [table] (Metadata or MultiCodes) of sub-form [subFormId] in capture [captureId]; the number of rows. */
internal fun deleteCodeRows(connection: SQLiteConnection, table: String, captureId: String, subFormId: Long): Int {
    connection.prepare("DELETE FROM `$table` WHERE captureId = ? AND subFormId = ?").use { statement ->
        statement.bindText(1, captureId)
        statement.bindLong(2, subFormId)
        statement.step()
    }
    return connection.prepare("SELECT changes()").use { if (it.step()) it.getLong(0).toInt() else 0 }
}
