/*
 * Runs one of a fixed set of small operations picked by the integer given at construction, so a
 * single Function1 type can serve many call sites. Most branches take an SQLiteConnection, prepare
 * one SQL statement, bind any arguments, step through the rows into entity objects or a count, and
 * close the statement in a finally block. The other branches format strings, animate a view or
 * cast coroutine context elements. No state is shared between calls: queryId is fixed and each
 * invoke works only on its argument, so the caller must pass the object type the chosen branch
 * casts to.
 */
package app.crashreport

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.binding.FieldBinding
import app.format.EntryFormatter
import app.model3.CatalogDataSource
import app.enums.parse.EnumNameParser
import app.folio.model.ActivityInfoEntity
import app.folio.model.FolioEntity
import app.forms3.CapturedSubFormEntity
import app.forms3.FormEntity
import app.database.ChatEntity
import app.database.UserEntity
import app.solbeno.util.StringUtils
import app.solbeno.util.CollectionUtils
import converters.DateTimeConverter
import app.model3.ActivityInfoConverter
import command.Command
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import java.time.LocalDateTime
import java.util.Locale
import kotlin.Unit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonPrimitive

/**
 * queryId picks the branch in invoke; ids with no branch of their own, such as 8, 13 and 16 or
 * anything above 28, fall through to the map-entry formatting in the else branch.
 */
class DbQueryFunction(private val queryId: Int) : Function1<Any?, Any?> {
    /**
     * Accepts a leading argument but keeps only queryId, so instances built either way behave the
     * same.
     */
    constructor(o: Any?, queryId: Int) : this(queryId)

    /**
     * Every branch first casts o to the one type it needs, so a wrong argument type fails with
     * ClassCastException before any SQL runs; results come back as Any?, and callers must cast
     * them to the list, count or value the branch produces.
     */
    override fun invoke(o: Any?): Any? = when (queryId) {
        0 -> {
            // Reads every CapturedSubForm row into a list, which is empty when the table is empty;
            // the statement is closed in finally even if a conversion throws partway through.
            val _connection = o as SQLiteConnection
            val _sql = "SELECT * FROM CapturedSubForm"
            val _stmt = _connection.prepare(_sql)
            try {
                // Columns are found by name, so their order in the table does not matter, but a
                // missing column throws here; several column names differ from the fields they
                // fill, for example captureId feeds the id argument and updateDated the modify
                // date.
                val _columnIndexOfSubFormId = getColumnIndexOrThrow(_stmt, "subFormId")
                val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfFormId = getColumnIndexOrThrow(_stmt, "formId")
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "captureId")
                val _columnIndexOfSubGroupUUID = getColumnIndexOrThrow(_stmt, "repeaterGroupId")
                val _columnIndexOfSubGroupId = getColumnIndexOrThrow(_stmt, "repeaterSubGroupId")
                val _columnIndexOfLatitude = getColumnIndexOrThrow(_stmt, "latitude")
                val _columnIndexOfLongitude = getColumnIndexOrThrow(_stmt, "longitude")
                val _columnIndexOfDateCapture = getColumnIndexOrThrow(_stmt, "dateOfCapture")
                val _columnIndexOfModifyDate = getColumnIndexOrThrow(_stmt, "updateDated")
                val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfOrder = getColumnIndexOrThrow(_stmt, "order")
                val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                val _result = arrayListOf<CapturedSubFormEntity>()
                while (_stmt.step()) {
                    val _item: CapturedSubFormEntity
                    val _tmpSubFormId: Long
                    _tmpSubFormId = _stmt.getLong(_columnIndexOfSubFormId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpFormId: Long
                    _tmpFormId = _stmt.getLong(_columnIndexOfFormId)
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpSubGroupUUID: String
                    _tmpSubGroupUUID = _stmt.getText(_columnIndexOfSubGroupUUID)
                    val _tmpSubGroupId: String
                    _tmpSubGroupId = _stmt.getText(_columnIndexOfSubGroupId)
                    val _tmpLatitude: Double
                    _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
                    val _tmpLongitude: Double
                    _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
                    val _tmpDateCapture: LocalDateTime
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfDateCapture)
                    _tmpDateCapture = DateTimeConverter.toLocalDateTime(_tmp)
                    val _tmpModifyDate: LocalDateTime
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfModifyDate)
                    _tmpModifyDate = DateTimeConverter.toLocalDateTime(_tmp_1)
                    val _tmpStatus: SubFormStatus
                    val _tmp_2: String
                    _tmp_2 = _stmt.getText(_columnIndexOfStatus)
                    // valueOf needs the exact enum constant name, so any stored status text that
                    // is not one throws IllegalArgumentException and aborts the whole read.
                    _tmpStatus = SubFormStatus.valueOf(_tmp_2)
                    val _tmpOrder: Int
                    // The value is read as Long and narrowed with toInt, which keeps only the low
                    // 32 bits; values within the Int range pass unchanged.
                    _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
                    val _tmpType: Int
                    _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                    // Arguments are positional and must stay in the entity constructor's order.
                    _item = CapturedSubFormEntity(_tmpSubFormId,_tmpName,_tmpFormId,_tmpId,_tmpSubGroupUUID,_tmpSubGroupId,_tmpLatitude,_tmpLongitude,_tmpDateCapture,_tmpModifyDate,_tmpStatus,_tmpOrder,_tmpType)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
        1 -> {
            // Deletes every CapturedSubForm row and returns the changed-row count that
            // getTotalChangedRows reads from the connection after the step.
            val _connection_1 = o as SQLiteConnection
            val _sql_1 = "DELETE FROM CapturedSubForm"
            val _stmt_1 = _connection_1.prepare(_sql_1)
            try {
                // step runs the delete; it yields no rows, so its return value is not used.
                _stmt_1.step()
                getTotalChangedRows(_connection_1)
            } finally {
                _stmt_1.close()
            }
        }
        2 -> {
            // Fades the binding's root view to full opacity over 150 ms; the animation runs after
            // start returns, so invoke gives back Unit before it finishes.
            val shimmerView = o as FieldBinding
            shimmerView.root.animate().alpha(1f).setDuration(150).start()
            Unit
        }
        3 -> {
            val _connection_2 = o as SQLiteConnection
            // Reads all User rows into a list of id and username pairs.
            val _sql_2 = "SELECT * FROM User"
            val _stmt_2 = _connection_2.prepare(_sql_2)
            try {
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt_2, "id")
                val _columnIndexOfUsername = getColumnIndexOrThrow(_stmt_2, "username")
                val _result = arrayListOf<UserEntity>()
                while (_stmt_2.step()) {
                    val _item: UserEntity
                    val _tmpId: String
                    _tmpId = _stmt_2.getText(_columnIndexOfId)
                    val _tmpUsername: String
                    _tmpUsername = _stmt_2.getText(_columnIndexOfUsername)
                    _item = UserEntity(_tmpId,_tmpUsername)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt_2.close()
            }
        }
        4 -> {
            val _connection_3 = o as SQLiteConnection
            // Chats come newest first by the date column; SQLite orders the stored values before
            // DateTimeConverter turns them into LocalDateTime, so the order follows how the dates
            // are stored.
            val _sql_3 = "SELECT * FROM Chat ORDER BY date DESC"
            val _stmt_3 = _connection_3.prepare(_sql_3)
            try {
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt_3, "id")
                val _columnIndexOfUserId = getColumnIndexOrThrow(_stmt_3, "userId")
                val _columnIndexOfUsername = getColumnIndexOrThrow(_stmt_3, "username")
                val _columnIndexOfLastMessage = getColumnIndexOrThrow(_stmt_3, "lastMessage")
                val _columnIndexOfUnreadMessages = getColumnIndexOrThrow(_stmt_3, "unreadMessages")
                val _columnIndexOfDate = getColumnIndexOrThrow(_stmt_3, "date")
                val _result = arrayListOf<ChatEntity>()
                while (_stmt_3.step()) {
                    val _item: ChatEntity
                    val _tmpId: String
                    _tmpId = _stmt_3.getText(_columnIndexOfId)
                    val _tmpUserId: String
                    _tmpUserId = _stmt_3.getText(_columnIndexOfUserId)
                    val _tmpUsername: String
                    _tmpUsername = _stmt_3.getText(_columnIndexOfUsername)
                    val _tmpLastMessage: String
                    _tmpLastMessage = _stmt_3.getText(_columnIndexOfLastMessage)
                    val _tmpUnreadMessages: Int
                    _tmpUnreadMessages = _stmt_3.getLong(_columnIndexOfUnreadMessages).toInt()
                    val _tmpDate: LocalDateTime
                    val _tmp_3: String
                    _tmp_3 = _stmt_3.getText(_columnIndexOfDate)
                    _tmpDate = DateTimeConverter.toLocalDateTime(_tmp_3)
                    _item = ChatEntity(_tmpId,_tmpUserId,_tmpUsername,_tmpLastMessage,_tmpUnreadMessages,_tmpDate)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt_3.close()
            }
        }
        5 -> (o as EnumNameParser).name.lowercase(Locale.ROOT)
        6 -> {
            val _connection_4 = o as SQLiteConnection
            // Keeps, for each nomenclature, the row whose key is largest: the subquery finds that
            // maximum per group and the join picks the full matching rows. Example: rows (A, 1),
            // (A, 3), (B, 2) give (A, 3) and (B, 2); two rows sharing a nomenclature and its
            // maximum key would both come back. key is quoted with backticks because KEY is an SQL
            // keyword.
            val _sql_4 = "SELECT c.nomenclature, c.`key`, c.command FROM Command c JOIN (SELECT nomenclature, MAX(`key`) AS max_date FROM Command GROUP BY nomenclature) AS recent ON c.nomenclature = recent.nomenclature AND c.`key` = recent.max_date"
            val _stmt_4 = _connection_4.prepare(_sql_4)
            try {
                val _result = arrayListOf<Command>()
                while (_stmt_4.step()) {
                    val _item: Command
                    val _tmpNomenclature: String
                    // Columns are read by position, which matches the SELECT list order:
                    // nomenclature, key, command.
                    _tmpNomenclature = _stmt_4.getText(0)
                    val _tmpKey: String
                    _tmpKey = _stmt_4.getText(1)
                    val _tmpCommand: String
                    _tmpCommand = _stmt_4.getText(2)
                    _item = Command(_tmpNomenclature,_tmpKey,_tmpCommand)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt_4.close()
            }
        }
        7 -> {
            val _connection_5 = o as SQLiteConnection
            // Each nomenclature appears once; the query has no ORDER BY, so the list order is not
            // fixed.
            val _sql_5 = "SELECT DISTINCT nomenclature FROM Command"
            val _stmt_5 = _connection_5.prepare(_sql_5)
            try {
                val _result = arrayListOf<String>()
                while (_stmt_5.step()) {
                    val _item: String
                    _item = _stmt_5.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt_5.close()
            }
        }
        9 -> Unit
        10 -> Unit
        // The element as a dispatcher, or null when it is another kind of context element.
        11 -> (o as CoroutineContext.Element) as? CoroutineDispatcher
        // Works like the previous branch but for executor dispatchers; the first cast is a hard
        // cast, so an argument that is not a context element throws.
        12 -> (o as CoroutineContext.Element) as? ExecutorCoroutineDispatcher
        // A descriptor builder with nothing to add.
        14 -> { o as ClassSerialDescriptorBuilder; Unit }
        15 -> { o as ClassSerialDescriptorBuilder; Unit }
        // One member of a JSON object as its text: the quoted key, a colon and the value.
        17 -> (o as Map.Entry<*, *>).let { JsonPrimitive(it.key as String).toString() + ":" + it.value }
        18 -> throw NotImplementedError()
        // Advances a statement the caller prepared by one step and returns true while a row is
        // available; the caller keeps the statement and must close it.
        19 -> (o as SQLiteStatement).step()
        20 -> {
            // Collects the integer in the first column of every row
            val statement = o as SQLiteStatement
            val ids = ArrayList<Int>()
            while (statement.step()) {
                ids.add(statement.getLong(0).toInt())
            }
            // Each value is narrowed with toInt; a statement with no rows gives an empty array.
            ids.toIntArray()
        }
        21 -> {
            val _connection_6 = o as SQLiteConnection
            // Counts Event rows whose type equals the bound value; COUNT(*) always returns one
            // row, so the 0 in the else branch is only reached if step yields none.
            val _sql_6 = "SELECT COUNT(*) FROM Event WHERE type =?"
            val _stmt_6 = _connection_6.prepare(_sql_6)
            try {
                _stmt_6.bindLong(1, (16).toLong())
                (
                    if (_stmt_6.step()) {
                        val _tmp_4: Int
                        _tmp_4 = _stmt_6.getLong(0).toInt()
                        _tmp_4
                    } else {
                        0
                    }
                )
            } finally {
                _stmt_6.close()
            }
        }
        22 -> {
            val _connection_7 = o as SQLiteConnection
            // Removes at most 100 Event rows with type 16 and status 0, highest ids first; with
            // 250 such rows, the 100 largest ids go and 150 remain. The branch returns Unit, not a
            // row count.
            val _sql_7 = "DELETE FROM Event WHERE id IN (SELECT id FROM Event WHERE type = 16 AND status = 0 ORDER BY id DESC LIMIT 100)"
            val _stmt_7 = _connection_7.prepare(_sql_7)
            try {
                _stmt_7.step()
            } finally {
                _stmt_7.close()
            }
            Unit
        }
        23 -> {
            val _connection_8 = o as SQLiteConnection
            // Only folios with no serviceInfo, newest dateSync first.
            val _sql_8 = "SELECT * FROM Folio WHERE serviceInfo IS NULL ORDER BY dateSync DESC"
            val _stmt_8 = _connection_8.prepare(_sql_8)
            try {
                val _columnIndexOfFolio = getColumnIndexOrThrow(_stmt_8, "folio")
                val _columnIndexOfIdForm = getColumnIndexOrThrow(_stmt_8, "idForm")
                val _columnIndexOfFormName = getColumnIndexOrThrow(_stmt_8, "formName")
                val _columnIndexOfDateSync = getColumnIndexOrThrow(_stmt_8, "dateSync")
                val _columnIndexOfServiceInfo = getColumnIndexOrThrow(_stmt_8, "serviceInfo")
                val _result = arrayListOf<FolioEntity>()
                while (_stmt_8.step()) {
                    val _item: FolioEntity
                    val _tmpFolio: String
                    _tmpFolio = _stmt_8.getText(_columnIndexOfFolio)
                    val _tmpIdForm: Int
                    _tmpIdForm = _stmt_8.getLong(_columnIndexOfIdForm).toInt()
                    val _tmpFormName: String
                    _tmpFormName = _stmt_8.getText(_columnIndexOfFormName)
                    val _tmpDateSync: LocalDateTime
                    val _tmp_5: String
                    _tmp_5 = _stmt_8.getText(_columnIndexOfDateSync)
                    _tmpDateSync = DateTimeConverter.toLocalDateTime(_tmp_5)
                    val _tmpServiceInfo: ActivityInfoEntity?
                    val _tmp_6: String?
                    if (_stmt_8.isNull(_columnIndexOfServiceInfo)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt_8.getText(_columnIndexOfServiceInfo)
                    }
                    _tmpServiceInfo = ActivityInfoConverter.toActivityInfo(_tmp_6)
                    _item = FolioEntity(_tmpFolio,_tmpIdForm,_tmpFormName,_tmpDateSync,_tmpServiceInfo)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt_8.close()
            }
        }
        24 -> {
            val _connection_9 = o as SQLiteConnection
            // Same mapping as the previous branch, but limited to folios that do have serviceInfo.
            val _sql_9 = "SELECT * FROM Folio WHERE serviceInfo IS NOT NULL ORDER BY dateSync DESC"
            val _stmt_9 = _connection_9.prepare(_sql_9)
            try {
                val _columnIndexOfFolio = getColumnIndexOrThrow(_stmt_9, "folio")
                val _columnIndexOfIdForm = getColumnIndexOrThrow(_stmt_9, "idForm")
                val _columnIndexOfFormName = getColumnIndexOrThrow(_stmt_9, "formName")
                val _columnIndexOfDateSync = getColumnIndexOrThrow(_stmt_9, "dateSync")
                val _columnIndexOfServiceInfo = getColumnIndexOrThrow(_stmt_9, "serviceInfo")
                val _result = arrayListOf<FolioEntity>()
                while (_stmt_9.step()) {
                    val _item: FolioEntity
                    val _tmpFolio: String
                    _tmpFolio = _stmt_9.getText(_columnIndexOfFolio)
                    val _tmpIdForm: Int
                    _tmpIdForm = _stmt_9.getLong(_columnIndexOfIdForm).toInt()
                    val _tmpFormName: String
                    _tmpFormName = _stmt_9.getText(_columnIndexOfFormName)
                    val _tmpDateSync: LocalDateTime
                    val _tmp_7: String
                    _tmp_7 = _stmt_9.getText(_columnIndexOfDateSync)
                    _tmpDateSync = DateTimeConverter.toLocalDateTime(_tmp_7)
                    val _tmpServiceInfo: ActivityInfoEntity?
                    val _tmp_8: String?
                    if (_stmt_9.isNull(_columnIndexOfServiceInfo)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _stmt_9.getText(_columnIndexOfServiceInfo)
                    }
                    _tmpServiceInfo = ActivityInfoConverter.toActivityInfo(_tmp_8)
                    _item = FolioEntity(_tmpFolio,_tmpIdForm,_tmpFormName,_tmpDateSync,_tmpServiceInfo)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt_9.close()
            }
        }
        25 -> {
            // The all-zero UUID is encoded as "-1"
            val source = o as CatalogDataSource
            if (source.sourceId == "00000000-0000-0000-0000-000000000000")
                "-1@@|"
            else
                source.sourceId + "@@" + StringUtils.trim(source.value).toString() + "|"
        }
        26 -> {
            // Splits the text on "@@" with a limit of 6, then shows the element
            // CollectionUtils.elementAt picks at index 1, preceded by a bullet and followed by a
            // period.
            val saved = StringUtils.split((o as String), arrayOf("@@"), 6)
            "● " + "${CollectionUtils.elementAt(1, saved)}."
        }
        // Reads the byte as unsigned, so -1 becomes "255" and 127 stays "127".
        27 -> (o as Byte).toUByte().toString()
        28 -> {
            val _connection_10 = o as SQLiteConnection
            // Picks forms with status 11, highest id first; LIMIT is bound to Int.MAX_VALUE and
            // OFFSET to 0, so in effect every matching row comes back in one page.
            val _sql_10 = "SELECT * FROM Form WHERE status = 11  ORDER BY id DESC LIMIT ? OFFSET ?"
            val _stmt_10 = _connection_10.prepare(_sql_10)
            try {
                var _argIndex: Int
                _argIndex = 1
                _stmt_10.bindLong(_argIndex, (Int.MAX_VALUE).toLong())
                _argIndex = 2
                _stmt_10.bindLong(_argIndex, (0).toLong())
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt_10, "id")
                val _columnIndexOfName = getColumnIndexOrThrow(_stmt_10, "name")
                val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt_10, "description")
                val _columnIndexOfSendOverWifi = getColumnIndexOrThrow(_stmt_10, "sendOverWifi")
                val _columnIndexOfNumSubForms = getColumnIndexOrThrow(_stmt_10, "numSubForms")
                val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt_10, "status")
                val _columnIndexOfType = getColumnIndexOrThrow(_stmt_10, "type")
                val _result = arrayListOf<FormEntity>()
                while (_stmt_10.step()) {
                    val _item: FormEntity
                    val _tmpId: Long
                    _tmpId = _stmt_10.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt_10.getText(_columnIndexOfName)
                    val _tmpDescription: String
                    _tmpDescription = _stmt_10.getText(_columnIndexOfDescription)
                    val _tmpSendOverWifi: Boolean
                    val _tmp_9: Int
                    _tmp_9 = _stmt_10.getLong(_columnIndexOfSendOverWifi).toInt()
                    // The flag is stored as an integer; any non-zero value, such as 1 or 2, reads
                    // as true and only 0 reads as false.
                    _tmpSendOverWifi = _tmp_9 != 0
                    val _tmpNumSubForms: Int
                    _tmpNumSubForms = _stmt_10.getLong(_columnIndexOfNumSubForms).toInt()
                    val _tmpStatus: Int
                    _tmpStatus = _stmt_10.getLong(_columnIndexOfStatus).toInt()
                    val _tmpType: Int
                    _tmpType = _stmt_10.getLong(_columnIndexOfType).toInt()
                    _item = FormEntity(_tmpId,_tmpName,_tmpDescription,_tmpSendOverWifi,_tmpNumSubForms,_tmpStatus,_tmpType)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt_10.close()
            }
        }
        else -> {
            // A value of "true" (any case) is passed on as null
            val (key, value) = (o as Map.Entry<*, *>)
            // A null value also passes as null, because equals on a null String? returns false.
            // "TRUE" becomes null while "false" passes unchanged, and a key that is not a String
            // makes the cast throw.
            EntryFormatter.format("md", key as String, if (!(value as String?).equals("true", ignoreCase = true)) value as String? else null)
        }
    }
}
