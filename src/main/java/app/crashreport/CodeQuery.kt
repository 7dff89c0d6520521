/*
 * Loads the stored answers for one subform, capture and repeater subgroup from one of three
 * tables. Because the result type is Any?, callers must cast it. Kind 0 yields a
 * List<BasicEntity>, kind 1 yields a CodesEntity or null, and any other kind yields a
 * List<MultiCodesEntity>. Each branch prepares its own statement and binds the same three keys in
 * the same order. It then resolves column indexes by name, maps the rows, and closes the statement
 * in finally, so no statement outlives a call.
 */
package app.crashreport

import androidx.room.util.getColumnIndexOrThrow
import entities2.BasicEntity
import entities2.CodesEntity
import entities2.MultiCodesEntity
import v1.a_2

class CodeQuery(
    @JvmField val subFormId: Long,
    @JvmField val kind: Int,
    @JvmField val captureId: String,
    @JvmField val repeaterSubGroupId: String,
) : Function1<a_2, Any?> {
    // kind selects the table: 0 reads Basic rows, 1 a single Codes row, anything else MultiCodes rows.
    override operator fun invoke(connection: a_2): Any? {
        // Every branch returns from inside its try, so nothing runs after the when, and each
        // branch's finally closes only the statement that branch opened.
        when (kind) {
            0 -> {
                val statement = connection.prepare(
                    "SELECT * FROM Basic WHERE subFormId = ? AND captureId = ? AND repeaterSubGroupId = ?",
                )
                try {
                    // Parameters bind in SQL placeholder order: subFormId first, then captureId,
                    // then repeaterSubGroupId. The other two branches repeat this order.
                    statement.bindLong(1, subFormId)
                    statement.bindText(2, captureId)
                    statement.bindText(3, repeaterSubGroupId)
                    // The names passed here must match the Basic result columns. A missing column
                    // throws before any row is read.
                    val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
                    val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "response")
                    val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "subFormId")
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "captureId")
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "repeaterSubGroupId")
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "latitude")
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "longitude")
                    val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "order")
                    val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "type")
                    val arrayList = ArrayList<BasicEntity>()
                    // Every matching row is collected. The query has no ORDER BY, so the list
                    // order is whatever order the database returns.
                    while (statement.step()) {
                        // order and type are stored as integers and narrowed to Int. latitude and
                        // longitude are read as Double.
                        val entity = BasicEntity(
                            id = statement.getLong(columnIndexOrThrow),
                            response = statement.getText(columnIndexOrThrow2),
                            subFormId = statement.getLong(columnIndexOrThrow3),
                            captureId = statement.getText(columnIndexOrThrow4),
                            repeaterSubGroupId = statement.getText(columnIndexOrThrow5),
                            latitude = statement.getDouble(columnIndexOrThrow6),
                            longitude = statement.getDouble(columnIndexOrThrow7),
                            order = statement.getLong(columnIndexOrThrow8).toInt(),
                            type = statement.getLong(columnIndexOrThrow9).toInt(),
                        )
                        arrayList.add(entity)
                    }
                    // No matching row gives an empty list, not null.
                    return arrayList
                } finally {
                    statement.close()
                }
            }
            1 -> {
                val statement = connection.prepare(
                    "SELECT * FROM Codes WHERE subFormId = ? AND captureId = ? AND repeaterSubGroupId = ?",
                )
                try {
                    statement.bindLong(1, subFormId)
                    statement.bindText(2, captureId)
                    statement.bindText(3, repeaterSubGroupId)
                    val columnIndexOrThrow = getColumnIndexOrThrow(statement, "code")
                    val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "format")
                    val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "subFormId")
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "captureId")
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "repeaterSubGroupId")
                    // Only one step is taken, so if several Codes rows share the three keys, the
                    // first returned row wins and the rest are ignored.
                    if (statement.step()) {
                        return CodesEntity(
                            code = statement.getText(columnIndexOrThrow),
                            format = statement.getText(columnIndexOrThrow2),
                            subFormId = statement.getLong(columnIndexOrThrow3),
                            captureId = statement.getText(columnIndexOrThrow4),
                            repeaterSubGroupId = statement.getText(columnIndexOrThrow5),
                        )
                    }
                    // With no matching row this branch returns null, unlike the list branches,
                    // which return an empty list.
                    return null
                } finally {
                    statement.close()
                }
            }
            else -> {
                // Any kind other than 0 or 1 reaches this branch, for example 2, -1 or 7.
                val statement = connection.prepare(
                    "SELECT * FROM MultiCodes WHERE subFormId = ? AND captureId = ? AND repeaterSubGroupId = ?",
                )
                try {
                    statement.bindLong(1, subFormId)
                    statement.bindText(2, captureId)
                    statement.bindText(3, repeaterSubGroupId)
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "code")
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "format")
                    val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "localURL")
                    val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "subFormId")
                    val columnIndexOrThrow10 = getColumnIndexOrThrow(statement, "captureId")
                    val columnIndexOrThrow11 = getColumnIndexOrThrow(statement, "repeaterSubGroupId")
                    val columnIndexOrThrow12 = getColumnIndexOrThrow(statement, "latitude")
                    val columnIndexOrThrow13 = getColumnIndexOrThrow(statement, "longitude")
                    val columnIndexOrThrow14 = getColumnIndexOrThrow(statement, "photoId")
                    val columnIndexOrThrow15 = getColumnIndexOrThrow(statement, "observation")
                    val columnIndexOrThrow16 = getColumnIndexOrThrow(statement, "transferId")
                    val columnIndexOrThrow17 = getColumnIndexOrThrow(statement, "s3Key")
                    // currentBytes and totalBytes stay Long, while completed is read as Long and
                    // narrowed to Int.
                    val columnIndexOrThrow18 = getColumnIndexOrThrow(statement, "currentBytes")
                    val columnIndexOrThrow19 = getColumnIndexOrThrow(statement, "totalBytes")
                    val columnIndexOrThrow20 = getColumnIndexOrThrow(statement, "completed")
                    val columnIndexOrThrow21 = getColumnIndexOrThrow(statement, "errorMessage")
                    val columnIndexOrThrow22 = getColumnIndexOrThrow(statement, "status")
                    val arrayList2 = ArrayList<MultiCodesEntity>()
                    // Every matching MultiCodes row becomes one entity, in database order.
                    while (statement.step()) {
                        val entity2 = MultiCodesEntity(
                            code = statement.getText(columnIndexOrThrow6),
                            format = statement.getText(columnIndexOrThrow7),
                            localURL = statement.getText(columnIndexOrThrow8),
                            subFormId = statement.getLong(columnIndexOrThrow9),
                            captureId = statement.getText(columnIndexOrThrow10),
                            repeaterSubGroupId = statement.getText(columnIndexOrThrow11),
                            latitude = statement.getDouble(columnIndexOrThrow12),
                            longitude = statement.getDouble(columnIndexOrThrow13),
                            photoId = statement.getText(columnIndexOrThrow14),
                            observation = statement.getText(columnIndexOrThrow15),
                            transferId = statement.getText(columnIndexOrThrow16),
                            s3Key = statement.getText(columnIndexOrThrow17),
                            currentBytes = statement.getLong(columnIndexOrThrow18),
                            totalBytes = statement.getLong(columnIndexOrThrow19),
                            completed = statement.getLong(columnIndexOrThrow20).toInt(),
                            errorMessage = statement.getText(columnIndexOrThrow21),
                            status = statement.getText(columnIndexOrThrow22),
                        )
                        arrayList2.add(entity2)
                    }
                    // An empty list is returned when nothing matches.
                    return arrayList2
                } finally {
                    statement.close()
                }
            }
        }
    }
}
