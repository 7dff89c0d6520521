/*
 * Runs one of a fixed set of single-parameter SQLite statements over chat, message, user, image,
 * form, activity, catalog and related tables, packaged as one function object. The caller builds
 * an instance with the text value to bind and a selector, then calls it with an open
 * SQLiteConnection. invoke picks the statement by selector, prepares it, binds argument, steps it
 * and maps the rows into entity objects. Each statement is opened with use, so it is closed on
 * return or on an exception. Write statements return Unit or a changed-row count, and selectors
 * outside 0 to 25 treat the input as a String instead of a connection.
 */
package app.capture.db

import Qd.w_2
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.activity.entity.ActivityEntity
import catalog2.CatalogDSEntity
import app.catalog2.SubformMetadataDS
import app.chat.entity.ChatEntity
import app.chat.entity.MessageEntity
import app.chat.entity.UserEntity
import command.Command
import app.forms3.CapturedFormEntity
import app.forms3.FormEntity
import app.model.ImageEntity
import app.support.ConfirmStoredSignUpContinuation
import converters.DateTimeConverter
import converters.FormStatusConverter
import com.bumptech.glide.c_2

/**
 * Runs the statement chosen by [selector] with [argument] bound as its parameter.
 */
class ChatQuery(@JvmField val argument: String,
                @JvmField val selector: Int) : (Any?) -> Any? {

    /**
     * Accepts a third value and discards it, so callers using the three-argument form get the same
     * object as with the primary constructor.
     */
    constructor(argument: String, selector: Int, ignored: Any?) : this(argument, selector)

    /**
     * Returns the id of the first Chat row whose userId equals argument. Both "no matching row"
     * and "row with a NULL id" come back as null, so callers cannot tell them apart.
     */
    private fun findChatIdByUserId(connection: Any?): String? {
        // Every method starts with this cast, so passing anything but a SQLiteConnection throws
        // ClassCastException before any SQL runs.
        connection as SQLiteConnection
        return connection.prepare("SELECT id FROM Chat WHERE userId =? LIMIT 1").use { stmt ->
            stmt.bindText(1, argument)
            // Column 0 is the only selected column. isNull is checked first so that a NULL id
            // never reaches getText.
            if (stmt.step()) { if (stmt.isNull(0)) null else stmt.getText(0) } else null 
        }
    }

    /**
     * Looks up one User by id and builds a UserEntity from its id and username, or returns null
     * when no row matches. Unlike the chat id lookup above, getText is called here without an
     * isNull check.
     */
    private fun findUserById(connection: Any?): UserEntity? {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM User WHERE id =? LIMIT 1").use { stmt ->
            stmt.bindText(1, argument)
            // Indexes are resolved by column name rather than by position, so SELECT * does not
            // depend on the table's column order. A missing column throws here, before the first
            // step.
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfUsername = getColumnIndexOrThrow(stmt, "username")
            if (stmt.step()) { UserEntity(stmt.getText(_cursorIndexOfId), stmt.getText(_cursorIndexOfUsername)) } else null 
        }
    }

    /**
     * Removes every Message whose chatId equals argument. A single step runs the whole DELETE, and
     * nothing is returned, so a chat with no messages is a silent no-op.
     */
    private fun deleteMessagesByChatId(connection: Any?) {
        connection as SQLiteConnection
        connection.prepare("DELETE FROM Message WHERE chatId =?").use { stmt ->
            stmt.bindText(1, argument)
            stmt.step()
        }
    }

    /**
     * Sets unreadMessages to zero on the Chat whose id is argument.
     */
    private fun resetUnreadMessages(connection: Any?) {
        connection as SQLiteConnection
        connection.prepare("UPDATE Chat SET unreadMessages =?  WHERE id =?").use { stmt ->
            stmt.bindLong(1, 0)
            stmt.bindText(2, argument)
            stmt.step()
        }
    }

    /**
     * Substring search: the pattern '%' || ? || '%' matches any username containing argument, so
     * "ann" finds "Joanne", and SQLite's default LIKE ignores ASCII letter case. Any % or _ inside
     * argument also acts as a wildcard, because no ESCAPE clause is given.
     */
    private fun searchChatsByUsername(connection: Any?): List<ChatEntity> {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Chat WHERE username LIKE '%' || ? || '%'").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfUserId = getColumnIndexOrThrow(stmt, "userId")
            val _cursorIndexOfUsername = getColumnIndexOrThrow(stmt, "username")
            val _cursorIndexOfLastMessage = getColumnIndexOrThrow(stmt, "lastMessage")
            val _cursorIndexOfUnreadMessages = getColumnIndexOrThrow(stmt, "unreadMessages")
            val _cursorIndexOfDate = getColumnIndexOrThrow(stmt, "date")
            val _result = mutableListOf<ChatEntity>()
            // Steps until the statement reports no more rows and adds one ChatEntity per row. No
            // rows gives an empty list, not null.
            while (stmt.step()) {
                // unreadMessages is read as a Long and narrowed with toInt, so a stored value
                // above Int.MAX_VALUE would wrap. The date text is passed through
                // DateTimeConverter.fromString.
                val _item = ChatEntity(stmt.getText(_cursorIndexOfId), stmt.getText(_cursorIndexOfUserId), stmt.getText(_cursorIndexOfUsername), stmt.getText(_cursorIndexOfLastMessage), stmt.getLong(_cursorIndexOfUnreadMessages).toInt(), DateTimeConverter.fromString(stmt.getText(_cursorIndexOfDate)))
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Uses the same mapping as the search above, but for an exact userId match. The SQL has no
     * LIMIT, yet only the first row stepped becomes an entity, and the rest are dropped when the
     * statement closes.
     */
    private fun findChatByUserId(connection: Any?): ChatEntity? {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Chat WHERE userId =?").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfUserId = getColumnIndexOrThrow(stmt, "userId")
            val _cursorIndexOfUsername = getColumnIndexOrThrow(stmt, "username")
            val _cursorIndexOfLastMessage = getColumnIndexOrThrow(stmt, "lastMessage")
            val _cursorIndexOfUnreadMessages = getColumnIndexOrThrow(stmt, "unreadMessages")
            val _cursorIndexOfDate = getColumnIndexOrThrow(stmt, "date")
            if (stmt.step()) { ChatEntity(stmt.getText(_cursorIndexOfId), stmt.getText(_cursorIndexOfUserId), stmt.getText(_cursorIndexOfUsername), stmt.getText(_cursorIndexOfLastMessage), stmt.getLong(_cursorIndexOfUnreadMessages).toInt(), DateTimeConverter.fromString(stmt.getText(_cursorIndexOfDate))) } else null 
        }
    }

    /**
     * Returns all Message rows for chatId = argument, in whatever order SQLite yields them, since
     * no ORDER BY is given.
     */
    private fun findMessagesByChatId(connection: Any?): List<MessageEntity> {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Message WHERE chatId =?").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfUserId = getColumnIndexOrThrow(stmt, "userId")
            val _cursorIndexOfMessage = getColumnIndexOrThrow(stmt, "message")
            val _cursorIndexOfChatId = getColumnIndexOrThrow(stmt, "chatId")
            val _cursorIndexOfDate = getColumnIndexOrThrow(stmt, "date")
            val _cursorIndexOfRead = getColumnIndexOrThrow(stmt, "read")
            val _cursorIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
            val _cursorIndexOfType = getColumnIndexOrThrow(stmt, "type")
            val _result = mutableListOf<MessageEntity>()
            while (stmt.step()) {
                // read is stored as an integer and becomes a Boolean by comparison with zero: 1
                // gives true and 0 gives false. status and type are narrowed to Int.
                val _item = MessageEntity(stmt.getText(_cursorIndexOfId), stmt.getText(_cursorIndexOfUserId), stmt.getText(_cursorIndexOfMessage), stmt.getText(_cursorIndexOfChatId), DateTimeConverter.fromString(stmt.getText(_cursorIndexOfDate)), stmt.getLong(_cursorIndexOfRead).toInt() != 0, stmt.getLong(_cursorIndexOfStatus).toInt(), stmt.getLong(_cursorIndexOfType).toInt())
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Deletes the Chat row with id = argument. Only the Chat table is named here; a chat's
     * messages are removed through the separate deleteMessagesByChatId selector.
     */
    private fun deleteChatById(connection: Any?) {
        connection as SQLiteConnection
        connection.prepare("DELETE FROM Chat WHERE id =?").use { stmt ->
            stmt.bindText(1, argument)
            stmt.step()
        }
    }

    /**
     * Matches nomenclature exactly and is capped at 500 rows by LIMIT, so a 501st match is never
     * read. Each row becomes a Command built from its nomenclature, key and command text.
     */
    private fun findCommandsByNomenclature(connection: Any?): List<Command> {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Command WHERE nomenclature  =? LIMIT 500").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfNomenclature = getColumnIndexOrThrow(stmt, "nomenclature")
            val _cursorIndexOfKey = getColumnIndexOrThrow(stmt, "key")
            val _cursorIndexOfCommand = getColumnIndexOrThrow(stmt, "command")
            val _result = mutableListOf<Command>()
            while (stmt.step()) {
                val _item = Command(stmt.getText(_cursorIndexOfNomenclature), stmt.getText(_cursorIndexOfKey), stmt.getText(_cursorIndexOfCommand))
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Filters Form on the literal status value 11 plus a substring match on name. The status is
     * written into the SQL rather than bound, so only argument varies between calls.
     */
    private fun findPendingFormsByName(connection: Any?): List<FormEntity> {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Form WHERE status = 11 AND name LIKE '%' || ? || '%'").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfName = getColumnIndexOrThrow(stmt, "name")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
            val _cursorIndexOfSendOverWifi = getColumnIndexOrThrow(stmt, "sendOverWifi")
            val _cursorIndexOfNumSubForms = getColumnIndexOrThrow(stmt, "numSubForms")
            val _cursorIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
            val _cursorIndexOfType = getColumnIndexOrThrow(stmt, "type")
            val _result = mutableListOf<FormEntity>()
            while (stmt.step()) {
                // sendOverWifi follows the same nonzero-is-true rule as the other flags here. id
                // stays a Long, while the sub-form count, status and type are narrowed to Int.
                val _item = FormEntity(stmt.getLong(_cursorIndexOfId), stmt.getText(_cursorIndexOfName), stmt.getText(_cursorIndexOfDescription), stmt.getLong(_cursorIndexOfSendOverWifi).toInt() != 0, stmt.getLong(_cursorIndexOfNumSubForms).toInt(), stmt.getLong(_cursorIndexOfStatus).toInt(), stmt.getLong(_cursorIndexOfType).toInt())
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Deletes the Image with id = argument and returns how many rows the statement changed.
     */
    private fun deleteImageById(connection: Any?): Int {
        connection as SQLiteConnection
        return connection.prepare("DELETE FROM Image WHERE id =?").use { stmt ->
            stmt.bindText(1, argument)
            stmt.step()
            // getTotalChangedRows must come after step, because it reads the connection's change
            // count for the most recent completed statement; read earlier, it would report the
            // previous write. Example: an id with no match gives 0, and one match gives 1.
            getTotalChangedRows(connection)
        }
    }


    /**
     * Returns every Image for captureId = argument whose type is not 6. The 6 is bound as a Long
     * at parameter 2 rather than embedded in the SQL. Because != never matches NULL, rows with a
     * NULL type are left out as well.
     */
    private fun findImagesByCaptureIdExcludingType(connection: Any?): List<ImageEntity> {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Image WHERE captureId =? AND type != ?").use { stmt ->
            stmt.bindText(1, argument)
            stmt.bindLong(2, 6)
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfPath = getColumnIndexOrThrow(stmt, "path")
            val _cursorIndexOfCaption = getColumnIndexOrThrow(stmt, "caption")
            val _cursorIndexOfSubFormId = getColumnIndexOrThrow(stmt, "subFormId")
            val _cursorIndexOfCaptureId = getColumnIndexOrThrow(stmt, "captureId")
            val _cursorIndexOfRepeaterSubGroupId = getColumnIndexOrThrow(stmt, "repeaterSubGroupId")
            val _cursorIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
            val _cursorIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
            val _cursorIndexOfS3Key = getColumnIndexOrThrow(stmt, "s3Key")
            val _cursorIndexOfTransferId = getColumnIndexOrThrow(stmt, "transferId")
            val _cursorIndexOfTotalBytes = getColumnIndexOrThrow(stmt, "totalBytes")
            val _cursorIndexOfCurrentBytes = getColumnIndexOrThrow(stmt, "currentBytes")
            val _cursorIndexOfCompleted = getColumnIndexOrThrow(stmt, "completed")
            val _cursorIndexOfErrorMessage = getColumnIndexOrThrow(stmt, "errorMessage")
            val _cursorIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
            val _cursorIndexOfDate = getColumnIndexOrThrow(stmt, "date")
            val _cursorIndexOfType = getColumnIndexOrThrow(stmt, "type")
            val _cursorIndexOfWatermarkTxt = getColumnIndexOrThrow(stmt, "watermarkTxt")
            val _result = mutableListOf<ImageEntity>()
            while (stmt.step()) {
                // Only date and watermarkTxt are checked with isNull first, so they yield null
                // instead of passing NULL to the converter or getText. completed and type are
                // narrowed to Int, and latitude and longitude are read as doubles.
                val _item = ImageEntity(stmt.getText(_cursorIndexOfId), stmt.getText(_cursorIndexOfPath), stmt.getText(_cursorIndexOfCaption), stmt.getLong(_cursorIndexOfSubFormId), stmt.getText(_cursorIndexOfCaptureId), stmt.getText(_cursorIndexOfRepeaterSubGroupId), stmt.getDouble(_cursorIndexOfLatitude), stmt.getDouble(_cursorIndexOfLongitude), stmt.getText(_cursorIndexOfS3Key), stmt.getText(_cursorIndexOfTransferId), stmt.getLong(_cursorIndexOfTotalBytes), stmt.getLong(_cursorIndexOfCurrentBytes), stmt.getLong(_cursorIndexOfCompleted).toInt(), stmt.getText(_cursorIndexOfErrorMessage), stmt.getText(_cursorIndexOfStatus), if (stmt.isNull(_cursorIndexOfDate)) null else stmt.getText(_cursorIndexOfDate)?.let { DateTimeConverter.fromString(it) }, stmt.getLong(_cursorIndexOfType).toInt(), if (stmt.isNull(_cursorIndexOfWatermarkTxt)) null else stmt.getText(_cursorIndexOfWatermarkTxt))
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Finds an Image by transferId whose status text is anything but 'SENT'. A NULL status also
     * fails the comparison and is skipped. Only the first matching row is mapped, and no match
     * gives null.
     */
    private fun findPendingImageByTransferId(connection: Any?): ImageEntity? {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Image WHERE transferId = ? AND status != 'SENT'").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfPath = getColumnIndexOrThrow(stmt, "path")
            val _cursorIndexOfCaption = getColumnIndexOrThrow(stmt, "caption")
            val _cursorIndexOfSubFormId = getColumnIndexOrThrow(stmt, "subFormId")
            val _cursorIndexOfCaptureId = getColumnIndexOrThrow(stmt, "captureId")
            val _cursorIndexOfRepeaterSubGroupId = getColumnIndexOrThrow(stmt, "repeaterSubGroupId")
            val _cursorIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
            val _cursorIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
            val _cursorIndexOfS3Key = getColumnIndexOrThrow(stmt, "s3Key")
            val _cursorIndexOfTransferId = getColumnIndexOrThrow(stmt, "transferId")
            val _cursorIndexOfTotalBytes = getColumnIndexOrThrow(stmt, "totalBytes")
            val _cursorIndexOfCurrentBytes = getColumnIndexOrThrow(stmt, "currentBytes")
            val _cursorIndexOfCompleted = getColumnIndexOrThrow(stmt, "completed")
            val _cursorIndexOfErrorMessage = getColumnIndexOrThrow(stmt, "errorMessage")
            val _cursorIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
            val _cursorIndexOfDate = getColumnIndexOrThrow(stmt, "date")
            val _cursorIndexOfType = getColumnIndexOrThrow(stmt, "type")
            val _cursorIndexOfWatermarkTxt = getColumnIndexOrThrow(stmt, "watermarkTxt")
            if (stmt.step()) { ImageEntity(stmt.getText(_cursorIndexOfId), stmt.getText(_cursorIndexOfPath), stmt.getText(_cursorIndexOfCaption), stmt.getLong(_cursorIndexOfSubFormId), stmt.getText(_cursorIndexOfCaptureId), stmt.getText(_cursorIndexOfRepeaterSubGroupId), stmt.getDouble(_cursorIndexOfLatitude), stmt.getDouble(_cursorIndexOfLongitude), stmt.getText(_cursorIndexOfS3Key), stmt.getText(_cursorIndexOfTransferId), stmt.getLong(_cursorIndexOfTotalBytes), stmt.getLong(_cursorIndexOfCurrentBytes), stmt.getLong(_cursorIndexOfCompleted).toInt(), stmt.getText(_cursorIndexOfErrorMessage), stmt.getText(_cursorIndexOfStatus), if (stmt.isNull(_cursorIndexOfDate)) null else stmt.getText(_cursorIndexOfDate)?.let { DateTimeConverter.fromString(it) }, stmt.getLong(_cursorIndexOfType).toInt(), if (stmt.isNull(_cursorIndexOfWatermarkTxt)) null else stmt.getText(_cursorIndexOfWatermarkTxt)) } else null 
        }
    }

    /**
     * Has the same query shape and mapping as the transferId lookup, but is keyed on captureId.
     * When a capture has several unsent images, only the first row SQLite returns is given back,
     * and no ORDER BY decides which row that is.
     */
    private fun findUnsentImageByCaptureId(connection: Any?): ImageEntity? {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Image WHERE captureId = ? AND status != 'SENT'").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfPath = getColumnIndexOrThrow(stmt, "path")
            val _cursorIndexOfCaption = getColumnIndexOrThrow(stmt, "caption")
            val _cursorIndexOfSubFormId = getColumnIndexOrThrow(stmt, "subFormId")
            val _cursorIndexOfCaptureId = getColumnIndexOrThrow(stmt, "captureId")
            val _cursorIndexOfRepeaterSubGroupId = getColumnIndexOrThrow(stmt, "repeaterSubGroupId")
            val _cursorIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
            val _cursorIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
            val _cursorIndexOfS3Key = getColumnIndexOrThrow(stmt, "s3Key")
            val _cursorIndexOfTransferId = getColumnIndexOrThrow(stmt, "transferId")
            val _cursorIndexOfTotalBytes = getColumnIndexOrThrow(stmt, "totalBytes")
            val _cursorIndexOfCurrentBytes = getColumnIndexOrThrow(stmt, "currentBytes")
            val _cursorIndexOfCompleted = getColumnIndexOrThrow(stmt, "completed")
            val _cursorIndexOfErrorMessage = getColumnIndexOrThrow(stmt, "errorMessage")
            val _cursorIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
            val _cursorIndexOfDate = getColumnIndexOrThrow(stmt, "date")
            val _cursorIndexOfType = getColumnIndexOrThrow(stmt, "type")
            val _cursorIndexOfWatermarkTxt = getColumnIndexOrThrow(stmt, "watermarkTxt")
            if (stmt.step()) { ImageEntity(stmt.getText(_cursorIndexOfId), stmt.getText(_cursorIndexOfPath), stmt.getText(_cursorIndexOfCaption), stmt.getLong(_cursorIndexOfSubFormId), stmt.getText(_cursorIndexOfCaptureId), stmt.getText(_cursorIndexOfRepeaterSubGroupId), stmt.getDouble(_cursorIndexOfLatitude), stmt.getDouble(_cursorIndexOfLongitude), stmt.getText(_cursorIndexOfS3Key), stmt.getText(_cursorIndexOfTransferId), stmt.getLong(_cursorIndexOfTotalBytes), stmt.getLong(_cursorIndexOfCurrentBytes), stmt.getLong(_cursorIndexOfCompleted).toInt(), stmt.getText(_cursorIndexOfErrorMessage), stmt.getText(_cursorIndexOfStatus), if (stmt.isNull(_cursorIndexOfDate)) null else stmt.getText(_cursorIndexOfDate)?.let { DateTimeConverter.fromString(it) }, stmt.getLong(_cursorIndexOfType).toInt(), if (stmt.isNull(_cursorIndexOfWatermarkTxt)) null else stmt.getText(_cursorIndexOfWatermarkTxt)) } else null 
        }
    }

    /**
     * Writes the text "Done" into state for the Account with id = argument. Both values are bound,
     * with the constant at parameter 1.
     */
    private fun markAccountDone(connection: Any?) {
        connection as SQLiteConnection
        connection.prepare("UPDATE Account SET state = ? WHERE id =?").use { stmt ->
            stmt.bindText(1, "Done")
            stmt.bindText(2, argument)
            stmt.step()
        }
    }

    /**
     * Inserts argument as the route column of ActivityRoute. With OR REPLACE, a row that would
     * break a uniqueness constraint replaces the conflicting row instead of making the statement
     * fail.
     */
    private fun insertActivityRoute(connection: Any?) {
        connection as SQLiteConnection
        connection.prepare("INSERT OR REPLACE INTO ActivityRoute (route) VALUES(?)").use { stmt ->
            stmt.bindText(1, argument)
            stmt.step()
        }
    }

    /**
     * Matches names by substring, limited to rows whose activityStatus is the literal -1 written
     * into the SQL. The next method is the same except that it uses status 0.
     */
    private fun findPendingActivitiesByName(connection: Any?): List<ActivityEntity> {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Activity WHERE activityStatus = -1 AND name LIKE '%' || ? || '%'").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfAssignedDate = getColumnIndexOrThrow(stmt, "assignedDate")
            val _cursorIndexOfGroup = getColumnIndexOrThrow(stmt, "group")
            val _cursorIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
            val _cursorIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
            val _cursorIndexOfCreationDate = getColumnIndexOrThrow(stmt, "creationDate")
            val _cursorIndexOfOrder = getColumnIndexOrThrow(stmt, "order")
            val _cursorIndexOfActivityStatus = getColumnIndexOrThrow(stmt, "activityStatus")
            val _cursorIndexOfPlatformActivityStatus = getColumnIndexOrThrow(stmt, "platformActivityStatus")
            val _cursorIndexOfAddress = getColumnIndexOrThrow(stmt, "address")
            val _cursorIndexOfInternalId = getColumnIndexOrThrow(stmt, "internalId")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
            val _cursorIndexOfName = getColumnIndexOrThrow(stmt, "name")
            val _result = mutableListOf<ActivityEntity>()
            while (stmt.step()) {
                // assignedDate and creationDate are both converted from text. id, group and order
                // stay Long, while the two status columns are narrowed to Int.
                val _item = ActivityEntity(stmt.getLong(_cursorIndexOfId), DateTimeConverter.fromString(stmt.getText(_cursorIndexOfAssignedDate)), stmt.getLong(_cursorIndexOfGroup), stmt.getDouble(_cursorIndexOfLongitude), stmt.getDouble(_cursorIndexOfLatitude), DateTimeConverter.fromString(stmt.getText(_cursorIndexOfCreationDate)), stmt.getLong(_cursorIndexOfOrder), stmt.getLong(_cursorIndexOfActivityStatus).toInt(), stmt.getLong(_cursorIndexOfPlatformActivityStatus).toInt(), stmt.getText(_cursorIndexOfAddress), stmt.getText(_cursorIndexOfInternalId), stmt.getText(_cursorIndexOfDescription), stmt.getText(_cursorIndexOfName))
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Keeps only rows with activityStatus = 0. Its ActivityEntity construction is a copy of the
     * one above, so a change to the mapping must be made in both places.
     */
    private fun findActiveActivitiesByName(connection: Any?): List<ActivityEntity> {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Activity WHERE activityStatus = 0  AND name LIKE '%' || ? || '%'").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfAssignedDate = getColumnIndexOrThrow(stmt, "assignedDate")
            val _cursorIndexOfGroup = getColumnIndexOrThrow(stmt, "group")
            val _cursorIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
            val _cursorIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
            val _cursorIndexOfCreationDate = getColumnIndexOrThrow(stmt, "creationDate")
            val _cursorIndexOfOrder = getColumnIndexOrThrow(stmt, "order")
            val _cursorIndexOfActivityStatus = getColumnIndexOrThrow(stmt, "activityStatus")
            val _cursorIndexOfPlatformActivityStatus = getColumnIndexOrThrow(stmt, "platformActivityStatus")
            val _cursorIndexOfAddress = getColumnIndexOrThrow(stmt, "address")
            val _cursorIndexOfInternalId = getColumnIndexOrThrow(stmt, "internalId")
            val _cursorIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
            val _cursorIndexOfName = getColumnIndexOrThrow(stmt, "name")
            val _result = mutableListOf<ActivityEntity>()
            while (stmt.step()) {
                val _item = ActivityEntity(stmt.getLong(_cursorIndexOfId), DateTimeConverter.fromString(stmt.getText(_cursorIndexOfAssignedDate)), stmt.getLong(_cursorIndexOfGroup), stmt.getDouble(_cursorIndexOfLongitude), stmt.getDouble(_cursorIndexOfLatitude), DateTimeConverter.fromString(stmt.getText(_cursorIndexOfCreationDate)), stmt.getLong(_cursorIndexOfOrder), stmt.getLong(_cursorIndexOfActivityStatus).toInt(), stmt.getLong(_cursorIndexOfPlatformActivityStatus).toInt(), stmt.getText(_cursorIndexOfAddress), stmt.getText(_cursorIndexOfInternalId), stmt.getText(_cursorIndexOfDescription), stmt.getText(_cursorIndexOfName))
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Returns captured forms with activityId = 0 whose name contains argument, newest
     * captureStartDate first because of the DESC ordering.
     */
    private fun findCapturedFormsByName(connection: Any?): List<CapturedFormEntity> {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM CapturedForm WHERE activityId = 0 AND name LIKE '%' || ? || '%' ORDER BY captureStartDate DESC ").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfFormId = getColumnIndexOrThrow(stmt, "formId")
            val _cursorIndexOfName = getColumnIndexOrThrow(stmt, "name")
            val _cursorIndexOfCaptureId = getColumnIndexOrThrow(stmt, "captureId")
            val _cursorIndexOfQuantityCaptured = getColumnIndexOrThrow(stmt, "quantityCaptured")
            val _cursorIndexOfTotal = getColumnIndexOrThrow(stmt, "total")
            val _cursorIndexOfComments = getColumnIndexOrThrow(stmt, "comments")
            val _cursorIndexOfCaptureStartDate = getColumnIndexOrThrow(stmt, "captureStartDate")
            val _cursorIndexOfActivityId = getColumnIndexOrThrow(stmt, "activityId")
            val _cursorIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
            val _cursorIndexOfLastUpdateDate = getColumnIndexOrThrow(stmt, "lastUpdateDate")
            val _result = mutableListOf<CapturedFormEntity>()
            while (stmt.step()) {
                // The status text goes through FormStatusConverter, and both date columns go
                // through DateTimeConverter. quantityCaptured and total are narrowed to Int.
                val _item = CapturedFormEntity(stmt.getLong(_cursorIndexOfFormId), stmt.getText(_cursorIndexOfName), stmt.getText(_cursorIndexOfCaptureId), stmt.getLong(_cursorIndexOfQuantityCaptured).toInt(), stmt.getLong(_cursorIndexOfTotal).toInt(), stmt.getText(_cursorIndexOfComments), DateTimeConverter.fromString(stmt.getText(_cursorIndexOfCaptureStartDate)), stmt.getLong(_cursorIndexOfActivityId), FormStatusConverter.fromString(stmt.getText(_cursorIndexOfStatus)), DateTimeConverter.fromString(stmt.getText(_cursorIndexOfLastUpdateDate)))
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Deletes every CapturedForm with captureId = argument and returns the number of rows removed,
     * read after the step as in deleteImageById.
     */
    private fun deleteCapturedFormsByCaptureId(connection: Any?): Int {
        connection as SQLiteConnection
        return connection.prepare("DELETE FROM CapturedForm WHERE captureId = ?").use { stmt ->
            stmt.bindText(1, argument)
            stmt.step()
            getTotalChangedRows(connection)
        }
    }

    /**
     * Uses the same pattern for CapturedSubForm. This selector and the one above are separate
     * calls, and nothing here wraps them in one transaction.
     */
    private fun deleteCapturedSubFormsByCaptureId(connection: Any?): Int {
        connection as SQLiteConnection
        return connection.prepare("DELETE FROM CapturedSubForm WHERE captureId = ?").use { stmt ->
            stmt.bindText(1, argument)
            stmt.step()
            getTotalChangedRows(connection)
        }
    }

    /**
     * Sets localStatus to the bound value 0 on every RejectedSubForms row whose photoId equals
     * argument. Several rows can share a photoId, and all of them are updated.
     */
    private fun updateRejectedSubFormLocalStatus(connection: Any?) {
        connection as SQLiteConnection
        connection.prepare("UPDATE RejectedSubForms SET localStatus = ?  WHERE photoId = ? ").use { stmt ->
            stmt.bindLong(1, 0)
            stmt.bindText(2, argument)
            stmt.step()
        }
    }

    /**
     * Updates every RejectedSubForms row with the given transferId: status becomes the bound text
     * "COMPLETED", and completed becomes the literal 100 written into the SQL.
     */
    private fun markRejectedSubFormsCompleted(connection: Any?) {
        connection as SQLiteConnection
        connection.prepare("UPDATE RejectedSubForms SET status = ?, completed = 100 WHERE transferId = ?").use { stmt ->
            stmt.bindText(1, "COMPLETED")
            stmt.bindText(2, argument)
            stmt.step()
        }
    }

    /**
     * COUNT(*) always produces exactly one row, so a parentId with no children gives 0 rather than
     * null. The null branches apply only if no row or a NULL came back.
     */
    private fun countCatalogChildren(connection: Any?): Int? {
        connection as SQLiteConnection
        return connection.prepare("SELECT COUNT(*) FROM Catalog WHERE parentId = ? LIMIT 1").use { stmt ->
            stmt.bindText(1, argument)
            if (stmt.step()) { if (stmt.isNull(0)) null else stmt.getLong(0).toInt() } else null 
        }
    }

    /**
     * Returns the first Catalog row whose value equals argument. The metadata text is wrapped in
     * ConfirmStoredSignUpContinuation with 10 and passed with w_2.a to c_2.v. The result is cast
     * without a check to List<SubformMetadataDS>, so a wrong element type surfaces only when the
     * list's elements are used.
     */
    private fun findCatalogByValue(connection: Any?): CatalogDSEntity? {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Catalog WHERE value = ? LIMIT 1").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfValue = getColumnIndexOrThrow(stmt, "value")
            val _cursorIndexOfParentId = getColumnIndexOrThrow(stmt, "parentId")
            val _cursorIndexOfMetadata = getColumnIndexOrThrow(stmt, "metadata")
            if (stmt.step()) { CatalogDSEntity(stmt.getText(_cursorIndexOfId), stmt.getText(_cursorIndexOfValue), stmt.getText(_cursorIndexOfParentId), c_2.v(w_2.a, ConfirmStoredSignUpContinuation(stmt.getText(_cursorIndexOfMetadata), 10)) as List<SubformMetadataDS>) } else null 
        }
    }

    /**
     * Returns all Catalog rows whose parentId equals argument, each with the same metadata
     * conversion as findCatalogByValue; no children gives an empty list. These are the same rows
     * that countCatalogChildren counts.
     */
    private fun findCatalogChildren(connection: Any?): List<CatalogDSEntity> {
        connection as SQLiteConnection
        return connection.prepare("SELECT * FROM Catalog WHERE parentId = ?").use { stmt ->
            stmt.bindText(1, argument)
            val _cursorIndexOfId = getColumnIndexOrThrow(stmt, "id")
            val _cursorIndexOfValue = getColumnIndexOrThrow(stmt, "value")
            val _cursorIndexOfParentId = getColumnIndexOrThrow(stmt, "parentId")
            val _cursorIndexOfMetadata = getColumnIndexOrThrow(stmt, "metadata")
            val _result = mutableListOf<CatalogDSEntity>()
            while (stmt.step()) {
                val _item = CatalogDSEntity(stmt.getText(_cursorIndexOfId), stmt.getText(_cursorIndexOfValue), stmt.getText(_cursorIndexOfParentId), c_2.v(w_2.a, ConfirmStoredSignUpContinuation(stmt.getText(_cursorIndexOfMetadata), 10)) as List<SubformMetadataDS>)
                _result.add(_item)
            }
            _result
        }
    }

    /**
     * Dispatches on selector. Each value from 0 to 25 maps to one statement, with p1 passed on as
     * the connection. Methods that return nothing yield Unit, which is why the return type is
     * Any?.
     */
    override fun invoke(p1: Any?): Any? {
        return when (selector) {
            1 -> findImagesByCaptureIdExcludingType(p1)
            11 -> updateRejectedSubFormLocalStatus(p1)
            12 -> markRejectedSubFormsCompleted(p1)
            13 -> countCatalogChildren(p1)
            25 -> findPendingFormsByName(p1)
            8 -> findCapturedFormsByName(p1)
            9 -> deleteCapturedFormsByCaptureId(p1)
            10 -> deleteCapturedSubFormsByCaptureId(p1)
            4 -> markAccountDone(p1)
            5 -> insertActivityRoute(p1)
            7 -> findActiveActivitiesByName(p1)
            6 -> findPendingActivitiesByName(p1)
            0 -> deleteImageById(p1)
            3 -> findUnsentImageByCaptureId(p1)
            2 -> findPendingImageByTransferId(p1)
            24 -> findCommandsByNomenclature(p1)
            14 -> findCatalogByValue(p1)
            15 -> findCatalogChildren(p1)
            16 -> findChatIdByUserId(p1)
            21 -> findChatByUserId(p1)
            22 -> findMessagesByChatId(p1)
            17 -> deleteMessagesByChatId(p1)
            19 -> searchChatsByUsername(p1)
            18 -> resetUnreadMessages(p1)
            23 -> deleteChatById(p1)
            20 -> findUserById(p1)
            else -> {
                // For any other selector, p1 is taken as a String rather than a connection, and a
                // non-String throws ClassCastException here. A non-blank string is passed with
                // argument to e_2.q.
                val str1 = p1 as String
                // Blank input keeps the longer of itself and the argument.
                if (str1.isBlank()) { if (str1.length < argument.length) argument else str1 } else androidx.activity.e_2.q(argument, str1) 
            }
        }
    }
}
