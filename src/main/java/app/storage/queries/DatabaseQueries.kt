/*
 * Packs many small, unrelated operations behind one function object. An integer selector, fixed at
 * construction, chooses the branch that invoke runs on its single argument. Selectors 0 to 11
 * format bytes, strings and map entries, adjust an OkHttp builder or wrap a scope's registry.
 * Selectors 12 to 28, and every value not listed, run a SQL statement on the SQLiteConnection
 * passed in. Each database branch calls a private companion factory that returns a fresh lambda,
 * which prepares its statement, resolves columns, steps rows into entities and closes the
 * statement in a finally block. The only state kept between calls is the selector, and the caller
 * must pass an input of the exact type the chosen branch casts to.
 */
package app.storage.queries

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.account2.AccountEntity
import app.activity.entity.ActivityEntity
import app.activity.entity.ActivityOrder
import app.activity.entity.ActivityReferencesEntity
import app.activity.entity.ActivityRouteEntity
import app.activity.entity.ActivityTagsEntity
import app.database.DispatchLambda
import app.model.ImageEntity
import converters.DateTimeConverter
import converters.TagListCodec
import dsl.DslScope
import entities2.MultiCodesEntity
import json.JsonValue
import okhttp3.OkHttpClient
import sdk.tracing.EngineConfig
import java.time.LocalDateTime

/**
 * Function object shared by several call sites; [selector] picks the operation that [invoke] runs.
 */
class DatabaseQueries(val selector: Int) : (Any) -> Any? {
    constructor(receiver: Any?, selector: Int) : this(selector)

    /**
     * Dispatches on selector, and each branch casts input to the type it needs, so a mismatched
     * input throws ClassCastException before any work is done. The declared return is Any? because
     * branches yield strings, Unit, Boolean, entity lists, counts or null, so callers must cast
     * the result back to what their selector produces.
     */
    override fun invoke(input: Any): Any? =
        when (selector) {
            // Selector 0 puts the escaped marker character and one space in front of the entity's
            // code, giving a bullet-style line of text.
            0 -> "\u25cf " + (input as MultiCodesEntity).code
            1 -> {
                val scope = input as DslScope
                val registry = scope.registry
                // Selector 1 builds a new DispatchLambda on every call from the scope's registry,
                // with 9 as the second argument, so no instance is shared between calls.
                DispatchLambda(registry, 9)
            }
            // Selector 2 renders one byte as two uppercase hex digits. Java's Formatter treats a
            // negative Byte as unsigned, so 10 gives "0A" and -1 gives "FF", never a sign-extended
            // form.
            2 -> "%02X".format(input as Byte)
            // Selector 3 is the lowercase twin of selector 2: 10 gives "0a" and -1 gives "ff".
            3 -> "%02x".format(input as Byte)
            4 -> {
                val builder = input as OkHttpClient.Builder
                // Selector 4 changes the builder it receives in place, letting OkHttp follow
                // redirects that switch between HTTP and HTTPS. It returns Unit rather than the
                // builder, so callers go on using their own reference.
                builder.followSslRedirects(true)
                Unit
            }
            // Selector 5 returns its input unchanged once the cast to String succeeds; any other
            // type throws.
            5 -> input as String
            6 -> {
                // Selector 6 splits a map entry into key and value. It joins them as the key in
                // double quotes, a colon and the value's toString text, so key "id" yields the
                // quoted id followed by a colon and the value.
                val (key, value) = input as Map.Entry<String, JsonValue>
                "\"" + key + "\":" + value
            }
            7 -> {
                input as String
                true
            }
            8 -> {
                input as EngineConfig
                Unit
            }
            9 -> {
                input as EngineConfig
                Unit
            }
            10 -> {
                var word = input as String
                // Selector 10 changes only the first character, using title case, and leaves the
                // rest as it is, so "hello world" becomes "Hello world". The length check returns
                // an empty string unchanged instead of failing on word[0].
                if (word.length > 0) {
                    val first = Character.toTitleCase(word[0])
                    // substring(1) keeps every character after the first, so a one-letter word
                    // such as "a" becomes "A" with an empty tail.
                    word = "$first${word.substring(1)}"
                }
                word
            }
            // Selector 11 turns any input into its string form through toString.
            11 -> input.toString()
            // Selectors 12 to 28 each build a fresh query lambda from a companion factory and
            // apply it at once to the connection. The connection is only borrowed and never closed
            // here, so the caller keeps ownership of it.
            12 -> getGalery()(input as SQLiteConnection)
            13 -> getPendingTransferImages()(input as SQLiteConnection)
            14 -> getPendingGalery()(input as SQLiteConnection)
            15 -> getDeviceId()(input as SQLiteConnection)
            16 -> getCompanyId()(input as SQLiteConnection)
            17 -> getAccount()(input as SQLiteConnection)
            18 -> getAccountStatus()(input as SQLiteConnection)
            19 -> deleteAccount()(input as SQLiteConnection)
            20 -> getAllActivityOrders()(input as SQLiteConnection)
            21 -> deleteAllRoutes()(input as SQLiteConnection)
            22 -> getCompletedActivities()(input as SQLiteConnection)
            23 -> getPendingActivities()(input as SQLiteConnection)
            24 -> getAllActivityRoutes()(input as SQLiteConnection)
            25 -> getAllActivityTags()(input as SQLiteConnection)
            26 -> getAllActivityReferences()(input as SQLiteConnection)
            27 -> loadActivityIds()(input as SQLiteConnection)
            // Selector 28 loads one pending activity per group. Any selector not matched above,
            // including negative values and numbers past 28, falls to the else branch, which
            // empties CapturedForm and returns the number of deleted rows.
            28 -> loadPendingActivities()(input as SQLiteConnection)
            else -> resetCapturedDbCount()(input as SQLiteConnection)
        }

    /**
     * The companion holds only private factories, each returning a new lambda per call, so no
     * statement or result is cached between invocations.
     */
    companion object {
        /**
         * Deletes every row of CapturedForm and returns how many rows the delete removed, read
         * from the connection after the statement runs. With five rows stored the result is 5; on
         * an empty table it is 0.
         */
        private fun resetCapturedDbCount(): (SQLiteConnection) -> Int =
            { connection ->
                val sql = "DELETE FROM CapturedForm"
                val stmt = connection.prepare(sql)
                try {
                    // A DELETE produces no result rows, so one step runs it completely. The count
                    // must be read after this step and before another statement runs on the same
                    // connection, or it would describe that other statement.
                    stmt.step()
                    getTotalChangedRows(connection)
                } finally {
                    // Closing in finally releases the prepared statement even when stepping or
                    // counting throws, so the connection is not left holding an open statement.
                    stmt.close()
                }
            }

        /**
         * Collects the id of every Activity row into a list, in whatever order SQLite returns
         * them, since the query has no ORDER BY. An empty table yields an empty list.
         */
        private fun loadActivityIds(): (SQLiteConnection) -> List<Long> =
            { connection ->
                val sql = "SELECT id FROM Activity"
                val stmt = connection.prepare(sql)
                try {
                    val result = mutableListOf<Long>()
                    // step returns true while a row is available and false once the result is used
                    // up, so the loop adds exactly one id per row.
                    while (stmt.step()) {
                        // id is the only selected column, so it is read by position 0 without
                        // looking up names.
                        val temp = stmt.getLong(0)
                        result.add(temp)
                    }
                    result
                } finally {
                    stmt.close()
                }
            }

        /**
         * Loads Activity rows whose activityStatus equals -1, grouped by the group column. With
         * SELECT *, GROUP BY and no aggregate, SQLite returns one row per distinct group value and
         * fills the other columns from one row of that group, chosen by SQLite. Three rows in
         * group 4 therefore produce a single entity.
         */
        private fun loadPendingActivities(): (SQLiteConnection) -> List<ActivityEntity> =
            { connection ->
                val sql = "SELECT * FROM Activity WHERE activityStatus = -1 GROUP by `group`"
                val stmt = connection.prepare(sql)
                try {
                    // Column positions are looked up by name once, before the loop, so the mapping
                    // stays right whatever order the table's columns have. getColumnIndexOrThrow
                    // throws if a name is absent, so the call fails before any row is read.
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfAssignedDate = getColumnIndexOrThrow(stmt, "assignedDate")
                    // group and order are SQL keywords, which is why the query quotes them with
                    // backticks; here they are plain column names passed to the lookup.
                    val _columnIndexOfGroup = getColumnIndexOrThrow(stmt, "group")
                    val _columnIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
                    val _columnIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
                    val _columnIndexOfCreationDate = getColumnIndexOrThrow(stmt, "creationDate")
                    val _columnIndexOfOrder = getColumnIndexOrThrow(stmt, "order")
                    val _columnIndexOfActivityStatus =
                        getColumnIndexOrThrow(stmt, "activityStatus")
                    val _columnIndexOfPlatformActivityStatus =
                        getColumnIndexOrThrow(stmt, "platformActivityStatus")
                    val _columnIndexOfAddress = getColumnIndexOrThrow(stmt, "address")
                    val _columnIndexOfInternalId = getColumnIndexOrThrow(stmt, "internalId")
                    val _columnIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
                    val _columnIndexOfName = getColumnIndexOrThrow(stmt, "name")
                    val _result = mutableListOf<ActivityEntity>()
                    while (stmt.step()) {
                        val _item: ActivityEntity
                        val _tmpId: Long
                        _tmpId = stmt.getLong(_columnIndexOfId)
                        val _tmpAssignedDate: LocalDateTime
                        // The stored text is parsed into a LocalDateTime by DateTimeConverter. The
                        // entity field is non-null, so the converter's result goes straight into
                        // it.
                        _tmpAssignedDate =
                            DateTimeConverter.fromString(stmt.getText(_columnIndexOfAssignedDate))
                        val _tmpGroup: Long
                        _tmpGroup = stmt.getLong(_columnIndexOfGroup)
                        val _tmpLongitude: Double
                        _tmpLongitude = stmt.getDouble(_columnIndexOfLongitude)
                        val _tmpLatitude: Double
                        _tmpLatitude = stmt.getDouble(_columnIndexOfLatitude)
                        val _tmpCreationDate: LocalDateTime
                        _tmpCreationDate =
                            DateTimeConverter.fromString(stmt.getText(_columnIndexOfCreationDate))
                        val _tmpOrder: Long
                        _tmpOrder = stmt.getLong(_columnIndexOfOrder)
                        val _tmpActivityStatus: Int
                        // The status is read as a 64-bit integer and narrowed with toInt, which
                        // keeps only the low 32 bits. Values within Int range, such as -1, pass
                        // through unchanged.
                        _tmpActivityStatus = stmt.getLong(_columnIndexOfActivityStatus).toInt()
                        val _tmpPlatformActivityStatus: Int
                        _tmpPlatformActivityStatus =
                            stmt.getLong(_columnIndexOfPlatformActivityStatus).toInt()
                        val _tmpAddress: String?
                        _tmpAddress = stmt.getText(_columnIndexOfAddress)
                        val _tmpInternalId: String?
                        _tmpInternalId = stmt.getText(_columnIndexOfInternalId)
                        val _tmpDescription: String?
                        _tmpDescription = stmt.getText(_columnIndexOfDescription)
                        val _tmpName: String?
                        _tmpName = stmt.getText(_columnIndexOfName)
                        // Constructor arguments are positional, so their order must match
                        // ActivityEntity's parameters exactly. Swapping two reads, such as
                        // longitude and latitude, would compile because both are Double and would
                        // quietly exchange the values.
                        _item =
                            ActivityEntity(
                                _tmpId,
                                _tmpAssignedDate,
                                _tmpGroup,
                                _tmpLongitude,
                                _tmpLatitude,
                                _tmpCreationDate,
                                _tmpOrder,
                                _tmpActivityStatus,
                                _tmpPlatformActivityStatus,
                                _tmpAddress,
                                _tmpInternalId,
                                _tmpDescription,
                                _tmpName,
                            )
                        // Each row becomes its own entity, and the list is returned after the last
                        // step, so an empty result gives an empty list rather than null.
                        _result.add(_item)
                    }
                    _result
                } finally {
                    stmt.close()
                }
            }

        /**
         * Removes every row from Account and returns Unit. Unlike the CapturedForm reset, it does
         * not report how many rows were deleted.
         */
        private fun deleteAccount(): (SQLiteConnection) -> Unit =
            { connection ->
                val sql = "DELETE FROM Account"
                val stmt = connection.prepare(sql)
                try {
                    // One step runs the whole DELETE, since it yields no rows to iterate.
                    stmt.step()
                    Unit
                } finally {
                    stmt.close()
                }
            }

        /**
         * Returns the state of the Account row with the highest id, ordering by id descending and
         * reading only the first row. It yields null when the table is empty or when that row's
         * state is NULL; other rows are never examined.
         */
        private fun getAccountStatus(): (SQLiteConnection) -> String? =
            { connection ->
                val sql = "SELECT state FROM Account ORDER BY id DESC"
                val stmt = connection.prepare(sql)
                try {
                    // isNull is checked before getText so that a NULL state maps to null. The &&
                    // short-circuits, so isNull is never called when step found no row.
                    if (stmt.step() && !stmt.isNull(0)) stmt.getText(0) else null
                } finally {
                    stmt.close()
                }
            }

        /**
         * Reads one Account row into an AccountEntity, or returns null if the table is empty.
         * LIMIT 1 with no ORDER BY leaves the choice of row to SQLite when several exist, so it
         * need not be the row getAccountStatus reads.
         */
        private fun getAccount(): (SQLiteConnection) -> AccountEntity? =
            { connection ->
                val sql = "SELECT * FROM Account LIMIT 1"
                val stmt = connection.prepare(sql)
                try {
                    // The index lookups run before step, so a missing column throws even when the
                    // table is empty.
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfDeviceId = getColumnIndexOrThrow(stmt, "deviceId")
                    val _columnIndexOfCompanyId = getColumnIndexOrThrow(stmt, "companyId")
                    val _columnIndexOfEmail = getColumnIndexOrThrow(stmt, "email")
                    val _columnIndexOfAlias = getColumnIndexOrThrow(stmt, "alias")
                    val _columnIndexOfUsername = getColumnIndexOrThrow(stmt, "username")
                    val _columnIndexOfCognitoUsername =
                        getColumnIndexOrThrow(stmt, "cognitoUsername")
                    val _columnIndexOfCognitoPassword =
                        getColumnIndexOrThrow(stmt, "cognitoPassword")
                    val _columnIndexOfProvider = getColumnIndexOrThrow(stmt, "provider")
                    val _columnIndexOfState = getColumnIndexOrThrow(stmt, "state")
                    val _result: AccountEntity?
                    if (stmt.step()) {
                        val _tmpId: String
                        // id is read as text here, while the activity queries read their id as a
                        // Long, so AccountEntity receives a String key.
                        _tmpId = stmt.getText(_columnIndexOfId)
                        val _tmpDeviceId: Long
                        _tmpDeviceId = stmt.getLong(_columnIndexOfDeviceId)
                        val _tmpCompanyId: Long
                        _tmpCompanyId = stmt.getLong(_columnIndexOfCompanyId)
                        val _tmpEmail: String?
                        _tmpEmail = stmt.getText(_columnIndexOfEmail)
                        val _tmpAlias: String?
                        _tmpAlias = stmt.getText(_columnIndexOfAlias)
                        val _tmpUsername: String?
                        _tmpUsername = stmt.getText(_columnIndexOfUsername)
                        val _tmpCognitoUsername: String?
                        _tmpCognitoUsername = stmt.getText(_columnIndexOfCognitoUsername)
                        val _tmpCognitoPassword: String?
                        _tmpCognitoPassword = stmt.getText(_columnIndexOfCognitoPassword)
                        val _tmpProvider: String?
                        _tmpProvider = stmt.getText(_columnIndexOfProvider)
                        val _tmpState: String?
                        _tmpState = stmt.getText(_columnIndexOfState)
                        // Arguments go in by position, and several neighbours share the String?
                        // type. Swapping two reads, such as email and alias, would compile and
                        // quietly mix the fields.
                        _result =
                            AccountEntity(
                                _tmpId,
                                _tmpDeviceId,
                                _tmpCompanyId,
                                _tmpEmail,
                                _tmpAlias,
                                _tmpUsername,
                                _tmpCognitoUsername,
                                _tmpCognitoPassword,
                                _tmpProvider,
                                _tmpState,
                            )
                    } else {
                        _result = null
                    }
                    _result
                } finally {
                    stmt.close()
                }
            }

        /**
         * Returns companyId from one Account row, or 0 when the table has no rows, so callers
         * cannot tell an empty table from a stored 0.
         */
        private fun getCompanyId(): (SQLiteConnection) -> Long =
            { connection ->
                val sql = "SELECT companyId FROM Account LIMIT 1"
                val stmt = connection.prepare(sql)
                try {
                    // Only column 0 is selected, so the value is read by position. The statement
                    // is closed in finally whichever branch is taken.
                    if (stmt.step()) stmt.getLong(0) else 0L
                } finally {
                    stmt.close()
                }
            }

        /**
         * Same shape as the companyId lookup but for deviceId: one row, column 0, and 0 as the
         * fallback on an empty table.
         */
        private fun getDeviceId(): (SQLiteConnection) -> Long =
            { connection ->
                val sql = "SELECT deviceId FROM Account LIMIT 1"
                val stmt = connection.prepare(sql)
                try {
                    if (stmt.step()) stmt.getLong(0) else 0L
                } finally {
                    stmt.close()
                }
            }

        /**
         * Lists Image rows whose subFormId equals the bound value and whose status is anything but
         * SENT. Under SQL comparison rules a row with NULL status fails the != test and is left
         * out, so only rows with a non-NULL status other than SENT come back.
         */
        private fun getPendingTransferImages(): (SQLiteConnection) -> List<ImageEntity> =
            { connection ->
                val sql = "SELECT * FROM Image WHERE subFormId = ? AND status != 'SENT'"
                val stmt = connection.prepare(sql)
                try {
                    val _argIndex = 1
                    // Fills the only ? placeholder with -69 before the first step; parameter
                    // indexes start at 1, not 0.
                    stmt.bindLong(_argIndex, -69L)
                    // All eighteen column indexes are resolved by name up front and reused for
                    // every row. A renamed column fails here with an exception rather than
                    // producing a partly filled entity.
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfPath = getColumnIndexOrThrow(stmt, "path")
                    val _columnIndexOfCaption = getColumnIndexOrThrow(stmt, "caption")
                    val _columnIndexOfSubFormId = getColumnIndexOrThrow(stmt, "subFormId")
                    val _columnIndexOfCaptureId = getColumnIndexOrThrow(stmt, "captureId")
                    val _columnIndexOfRepeaterSubGroupId =
                        getColumnIndexOrThrow(stmt, "repeaterSubGroupId")
                    val _columnIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
                    val _columnIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
                    val _columnIndexOfS3Key = getColumnIndexOrThrow(stmt, "s3Key")
                    val _columnIndexOfTransferId = getColumnIndexOrThrow(stmt, "transferId")
                    val _columnIndexOfTotalBytes = getColumnIndexOrThrow(stmt, "totalBytes")
                    val _columnIndexOfCurrentBytes = getColumnIndexOrThrow(stmt, "currentBytes")
                    val _columnIndexOfCompleted = getColumnIndexOrThrow(stmt, "completed")
                    val _columnIndexOfErrorMessage = getColumnIndexOrThrow(stmt, "errorMessage")
                    val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
                    val _columnIndexOfDate = getColumnIndexOrThrow(stmt, "date")
                    val _columnIndexOfType = getColumnIndexOrThrow(stmt, "type")
                    val _columnIndexOfWatermarkTxt = getColumnIndexOrThrow(stmt, "watermarkTxt")
                    val _result = mutableListOf<ImageEntity>()
                    while (stmt.step()) {
                        val _item: ImageEntity
                        val _tmpId: String
                        _tmpId = stmt.getText(_columnIndexOfId)
                        val _tmpPath: String
                        _tmpPath = stmt.getText(_columnIndexOfPath)
                        val _tmpCaption: String
                        _tmpCaption = stmt.getText(_columnIndexOfCaption)
                        val _tmpSubFormId: Long
                        _tmpSubFormId = stmt.getLong(_columnIndexOfSubFormId)
                        val _tmpCaptureId: String
                        _tmpCaptureId = stmt.getText(_columnIndexOfCaptureId)
                        val _tmpRepeaterSubGroupId: String?
                        _tmpRepeaterSubGroupId = stmt.getText(_columnIndexOfRepeaterSubGroupId)
                        val _tmpLatitude: Double
                        _tmpLatitude = stmt.getDouble(_columnIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = stmt.getDouble(_columnIndexOfLongitude)
                        val _tmpS3Key: String
                        _tmpS3Key = stmt.getText(_columnIndexOfS3Key)
                        val _tmpTransferId: String
                        _tmpTransferId = stmt.getText(_columnIndexOfTransferId)
                        val _tmpTotalBytes: Long
                        _tmpTotalBytes = stmt.getLong(_columnIndexOfTotalBytes)
                        val _tmpCurrentBytes: Long
                        _tmpCurrentBytes = stmt.getLong(_columnIndexOfCurrentBytes)
                        val _tmpCompleted: Int
                        _tmpCompleted = stmt.getLong(_columnIndexOfCompleted).toInt()
                        val _tmpErrorMessage: String?
                        _tmpErrorMessage = stmt.getText(_columnIndexOfErrorMessage)
                        val _tmpStatus: String
                        _tmpStatus = stmt.getText(_columnIndexOfStatus)
                        // date is optional. A NULL column sets the text to null and skips the
                        // converter, so an image with no date gets a null date instead of a parse
                        // call on missing text. A stored value goes through
                        // DateTimeConverter.fromString.
                        val _tmpDate: LocalDateTime?
                        val _tmp: String?
                        if (stmt.isNull(_columnIndexOfDate)) {
                            _tmp = null
                        } else {
                            _tmp = stmt.getText(_columnIndexOfDate)
                        }
                        _tmpDate = if (_tmp == null) null else DateTimeConverter.fromString(_tmp)
                        val _tmpType: Int
                        _tmpType = stmt.getLong(_columnIndexOfType).toInt()
                        // watermarkTxt uses the same isNull check, so a NULL column maps to null
                        // rather than being read as text.
                        val _tmpWatermarkTxt: String?
                        if (stmt.isNull(_columnIndexOfWatermarkTxt)) {
                            _tmpWatermarkTxt = null
                        } else {
                            _tmpWatermarkTxt = stmt.getText(_columnIndexOfWatermarkTxt)
                        }
                        // There are eighteen positional arguments, and their order must follow
                        // ImageEntity's parameters. Several Strings and Longs sit side by side, so
                        // a misplaced read would still compile.
                        _item =
                            ImageEntity(
                                _tmpId,
                                _tmpPath,
                                _tmpCaption,
                                _tmpSubFormId,
                                _tmpCaptureId,
                                _tmpRepeaterSubGroupId,
                                _tmpLatitude,
                                _tmpLongitude,
                                _tmpS3Key,
                                _tmpTransferId,
                                _tmpTotalBytes,
                                _tmpCurrentBytes,
                                _tmpCompleted,
                                _tmpErrorMessage,
                                _tmpStatus,
                                _tmpDate,
                                _tmpType,
                                _tmpWatermarkTxt,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    stmt.close()
                }
            }

        /**
         * Maps rows the same way as the subFormId query but filters on type instead. It binds -99
         * to the type placeholder and, like that query, drops rows whose status is SENT or NULL.
         */
        private fun getPendingGalery(): (SQLiteConnection) -> List<ImageEntity> =
            { connection ->
                val sql = "SELECT * FROM Image WHERE type =? AND status != 'SENT'"
                val stmt = connection.prepare(sql)
                try {
                    val _argIndex = 1
                    // bindLong sets the single placeholder, at index 1, to -99 before any row is
                    // stepped.
                    stmt.bindLong(_argIndex, -99L)
                    // Lookups by name keep the mapping independent of column order, and any absent
                    // column throws here before a row is read.
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfPath = getColumnIndexOrThrow(stmt, "path")
                    val _columnIndexOfCaption = getColumnIndexOrThrow(stmt, "caption")
                    val _columnIndexOfSubFormId = getColumnIndexOrThrow(stmt, "subFormId")
                    val _columnIndexOfCaptureId = getColumnIndexOrThrow(stmt, "captureId")
                    val _columnIndexOfRepeaterSubGroupId =
                        getColumnIndexOrThrow(stmt, "repeaterSubGroupId")
                    val _columnIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
                    val _columnIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
                    val _columnIndexOfS3Key = getColumnIndexOrThrow(stmt, "s3Key")
                    val _columnIndexOfTransferId = getColumnIndexOrThrow(stmt, "transferId")
                    val _columnIndexOfTotalBytes = getColumnIndexOrThrow(stmt, "totalBytes")
                    val _columnIndexOfCurrentBytes = getColumnIndexOrThrow(stmt, "currentBytes")
                    val _columnIndexOfCompleted = getColumnIndexOrThrow(stmt, "completed")
                    val _columnIndexOfErrorMessage = getColumnIndexOrThrow(stmt, "errorMessage")
                    val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
                    val _columnIndexOfDate = getColumnIndexOrThrow(stmt, "date")
                    val _columnIndexOfType = getColumnIndexOrThrow(stmt, "type")
                    val _columnIndexOfWatermarkTxt = getColumnIndexOrThrow(stmt, "watermarkTxt")
                    val _result = mutableListOf<ImageEntity>()
                    while (stmt.step()) {
                        val _item: ImageEntity
                        val _tmpId: String
                        _tmpId = stmt.getText(_columnIndexOfId)
                        val _tmpPath: String
                        _tmpPath = stmt.getText(_columnIndexOfPath)
                        val _tmpCaption: String
                        _tmpCaption = stmt.getText(_columnIndexOfCaption)
                        val _tmpSubFormId: Long
                        _tmpSubFormId = stmt.getLong(_columnIndexOfSubFormId)
                        val _tmpCaptureId: String
                        _tmpCaptureId = stmt.getText(_columnIndexOfCaptureId)
                        val _tmpRepeaterSubGroupId: String?
                        _tmpRepeaterSubGroupId = stmt.getText(_columnIndexOfRepeaterSubGroupId)
                        val _tmpLatitude: Double
                        _tmpLatitude = stmt.getDouble(_columnIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = stmt.getDouble(_columnIndexOfLongitude)
                        val _tmpS3Key: String
                        _tmpS3Key = stmt.getText(_columnIndexOfS3Key)
                        val _tmpTransferId: String
                        _tmpTransferId = stmt.getText(_columnIndexOfTransferId)
                        val _tmpTotalBytes: Long
                        _tmpTotalBytes = stmt.getLong(_columnIndexOfTotalBytes)
                        val _tmpCurrentBytes: Long
                        _tmpCurrentBytes = stmt.getLong(_columnIndexOfCurrentBytes)
                        val _tmpCompleted: Int
                        _tmpCompleted = stmt.getLong(_columnIndexOfCompleted).toInt()
                        val _tmpErrorMessage: String?
                        _tmpErrorMessage = stmt.getText(_columnIndexOfErrorMessage)
                        val _tmpStatus: String
                        _tmpStatus = stmt.getText(_columnIndexOfStatus)
                        // The null-safe date path matches the other image queries: NULL stays
                        // null, and text goes through the converter.
                        val _tmpDate: LocalDateTime?
                        val _tmp: String?
                        if (stmt.isNull(_columnIndexOfDate)) {
                            _tmp = null
                        } else {
                            _tmp = stmt.getText(_columnIndexOfDate)
                        }
                        _tmpDate = if (_tmp == null) null else DateTimeConverter.fromString(_tmp)
                        val _tmpType: Int
                        _tmpType = stmt.getLong(_columnIndexOfType).toInt()
                        val _tmpWatermarkTxt: String?
                        if (stmt.isNull(_columnIndexOfWatermarkTxt)) {
                            _tmpWatermarkTxt = null
                        } else {
                            _tmpWatermarkTxt = stmt.getText(_columnIndexOfWatermarkTxt)
                        }
                        _item =
                            ImageEntity(
                                _tmpId,
                                _tmpPath,
                                _tmpCaption,
                                _tmpSubFormId,
                                _tmpCaptureId,
                                _tmpRepeaterSubGroupId,
                                _tmpLatitude,
                                _tmpLongitude,
                                _tmpS3Key,
                                _tmpTransferId,
                                _tmpTotalBytes,
                                _tmpCurrentBytes,
                                _tmpCompleted,
                                _tmpErrorMessage,
                                _tmpStatus,
                                _tmpDate,
                                _tmpType,
                                _tmpWatermarkTxt,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    stmt.close()
                }
            }

        /**
         * Lists Image rows with type -99 whatever their status, newest date first. The value is
         * written into the SQL instead of bound, so it is the same on every call. SQLite sorts
         * NULL as smaller than any value, so in this descending order rows with a NULL date come
         * last.
         */
        private fun getGalery(): (SQLiteConnection) -> List<ImageEntity> =
            { connection ->
                val sql = "SELECT * FROM Image WHERE type = -99 ORDER BY date DESC"
                val stmt = connection.prepare(sql)
                try {
                    // Indexes are resolved once per call and reused for each row, the same set the
                    // other two image queries use.
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfPath = getColumnIndexOrThrow(stmt, "path")
                    val _columnIndexOfCaption = getColumnIndexOrThrow(stmt, "caption")
                    val _columnIndexOfSubFormId = getColumnIndexOrThrow(stmt, "subFormId")
                    val _columnIndexOfCaptureId = getColumnIndexOrThrow(stmt, "captureId")
                    val _columnIndexOfRepeaterSubGroupId =
                        getColumnIndexOrThrow(stmt, "repeaterSubGroupId")
                    val _columnIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
                    val _columnIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
                    val _columnIndexOfS3Key = getColumnIndexOrThrow(stmt, "s3Key")
                    val _columnIndexOfTransferId = getColumnIndexOrThrow(stmt, "transferId")
                    val _columnIndexOfTotalBytes = getColumnIndexOrThrow(stmt, "totalBytes")
                    val _columnIndexOfCurrentBytes = getColumnIndexOrThrow(stmt, "currentBytes")
                    val _columnIndexOfCompleted = getColumnIndexOrThrow(stmt, "completed")
                    val _columnIndexOfErrorMessage = getColumnIndexOrThrow(stmt, "errorMessage")
                    val _columnIndexOfStatus = getColumnIndexOrThrow(stmt, "status")
                    val _columnIndexOfDate = getColumnIndexOrThrow(stmt, "date")
                    val _columnIndexOfType = getColumnIndexOrThrow(stmt, "type")
                    val _columnIndexOfWatermarkTxt = getColumnIndexOrThrow(stmt, "watermarkTxt")
                    val _result = mutableListOf<ImageEntity>()
                    while (stmt.step()) {
                        val _item: ImageEntity
                        val _tmpId: String
                        _tmpId = stmt.getText(_columnIndexOfId)
                        val _tmpPath: String
                        _tmpPath = stmt.getText(_columnIndexOfPath)
                        val _tmpCaption: String
                        _tmpCaption = stmt.getText(_columnIndexOfCaption)
                        val _tmpSubFormId: Long
                        _tmpSubFormId = stmt.getLong(_columnIndexOfSubFormId)
                        val _tmpCaptureId: String
                        _tmpCaptureId = stmt.getText(_columnIndexOfCaptureId)
                        val _tmpRepeaterSubGroupId: String?
                        _tmpRepeaterSubGroupId = stmt.getText(_columnIndexOfRepeaterSubGroupId)
                        val _tmpLatitude: Double
                        _tmpLatitude = stmt.getDouble(_columnIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = stmt.getDouble(_columnIndexOfLongitude)
                        val _tmpS3Key: String
                        _tmpS3Key = stmt.getText(_columnIndexOfS3Key)
                        val _tmpTransferId: String
                        _tmpTransferId = stmt.getText(_columnIndexOfTransferId)
                        val _tmpTotalBytes: Long
                        _tmpTotalBytes = stmt.getLong(_columnIndexOfTotalBytes)
                        val _tmpCurrentBytes: Long
                        _tmpCurrentBytes = stmt.getLong(_columnIndexOfCurrentBytes)
                        val _tmpCompleted: Int
                        _tmpCompleted = stmt.getLong(_columnIndexOfCompleted).toInt()
                        val _tmpErrorMessage: String?
                        _tmpErrorMessage = stmt.getText(_columnIndexOfErrorMessage)
                        val _tmpStatus: String
                        _tmpStatus = stmt.getText(_columnIndexOfStatus)
                        // A NULL date becomes null without calling the converter, which keeps
                        // undated images in the list rather than failing on them.
                        val _tmpDate: LocalDateTime?
                        val _tmp: String?
                        if (stmt.isNull(_columnIndexOfDate)) {
                            _tmp = null
                        } else {
                            _tmp = stmt.getText(_columnIndexOfDate)
                        }
                        _tmpDate = if (_tmp == null) null else DateTimeConverter.fromString(_tmp)
                        val _tmpType: Int
                        _tmpType = stmt.getLong(_columnIndexOfType).toInt()
                        val _tmpWatermarkTxt: String?
                        if (stmt.isNull(_columnIndexOfWatermarkTxt)) {
                            _tmpWatermarkTxt = null
                        } else {
                            _tmpWatermarkTxt = stmt.getText(_columnIndexOfWatermarkTxt)
                        }
                        // The positional order here must stay in step with the other two image
                        // mappings and with ImageEntity's parameter list.
                        _item =
                            ImageEntity(
                                _tmpId,
                                _tmpPath,
                                _tmpCaption,
                                _tmpSubFormId,
                                _tmpCaptureId,
                                _tmpRepeaterSubGroupId,
                                _tmpLatitude,
                                _tmpLongitude,
                                _tmpS3Key,
                                _tmpTransferId,
                                _tmpTotalBytes,
                                _tmpCurrentBytes,
                                _tmpCompleted,
                                _tmpErrorMessage,
                                _tmpStatus,
                                _tmpDate,
                                _tmpType,
                                _tmpWatermarkTxt,
                            )
                        // Rows are added in the order step returns them, which the ORDER BY clause
                        // fixes as newest date first.
                        _result.add(_item)
                    }
                    _result
                } finally {
                    stmt.close()
                }
            }

        /**
         * Reads id, group and order for every Activity with activityStatus -1 into ActivityOrder
         * values, skipping the date parsing the full entity queries do. Rows come back in
         * unspecified order because there is no ORDER BY.
         */
        private fun getAllActivityOrders(): (SQLiteConnection) -> List<ActivityOrder> =
            { connection ->
                val sql = "SELECT id, `group`, `order` FROM Activity WHERE activityStatus = -1"
                val stmt = connection.prepare(sql)
                try {
                    val result = mutableListOf<ActivityOrder>()
                    while (stmt.step()) {
                        result.add(
                            ActivityOrder(
                                id = stmt.getLong(0),
                                group = stmt.getLong(1),
                                order = stmt.getLong(2),
                            ),
                        )
                    }
                    result
                } finally {
                    stmt.close()
                }
            }

        /**
         * Deletes every ActivityRoute row. One step runs the statement, and Unit is returned with
         * no count of removed rows.
         */
        private fun deleteAllRoutes(): (SQLiteConnection) -> Unit =
            { connection ->
                val sql = "DELETE FROM ActivityRoute"
                val stmt = connection.prepare(sql)
                try {
                    stmt.step()
                    Unit
                } finally {
                    stmt.close()
                }
            }

        /**
         * Loads every Activity whose activityStatus is not -1, in unspecified order. A row with
         * NULL activityStatus matches neither this query nor the ones testing equality with -1,
         * since any comparison with NULL is not true.
         */
        private fun getCompletedActivities(): (SQLiteConnection) -> List<ActivityEntity> =
            { connection ->
                val sql = "SELECT * FROM Activity WHERE activityStatus != -1 "
                val stmt = connection.prepare(sql)
                try {
                    // Resolved once per call, before stepping, so the per-row reads below use
                    // fixed positions.
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfAssignedDate = getColumnIndexOrThrow(stmt, "assignedDate")
                    val _columnIndexOfGroup = getColumnIndexOrThrow(stmt, "group")
                    val _columnIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
                    val _columnIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
                    val _columnIndexOfCreationDate = getColumnIndexOrThrow(stmt, "creationDate")
                    val _columnIndexOfOrder = getColumnIndexOrThrow(stmt, "order")
                    val _columnIndexOfActivityStatus =
                        getColumnIndexOrThrow(stmt, "activityStatus")
                    val _columnIndexOfPlatformActivityStatus =
                        getColumnIndexOrThrow(stmt, "platformActivityStatus")
                    val _columnIndexOfAddress = getColumnIndexOrThrow(stmt, "address")
                    val _columnIndexOfInternalId = getColumnIndexOrThrow(stmt, "internalId")
                    val _columnIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
                    val _columnIndexOfName = getColumnIndexOrThrow(stmt, "name")
                    val _result = mutableListOf<ActivityEntity>()
                    while (stmt.step()) {
                        val _item: ActivityEntity
                        val _tmpId: Long
                        _tmpId = stmt.getLong(_columnIndexOfId)
                        val _tmpAssignedDate: LocalDateTime
                        // Both dates are parsed per row through DateTimeConverter; any exception
                        // it raises leaves the loop, and the finally block still closes the
                        // statement.
                        _tmpAssignedDate =
                            DateTimeConverter.fromString(stmt.getText(_columnIndexOfAssignedDate))
                        val _tmpGroup: Long
                        _tmpGroup = stmt.getLong(_columnIndexOfGroup)
                        val _tmpLongitude: Double
                        _tmpLongitude = stmt.getDouble(_columnIndexOfLongitude)
                        val _tmpLatitude: Double
                        _tmpLatitude = stmt.getDouble(_columnIndexOfLatitude)
                        val _tmpCreationDate: LocalDateTime
                        _tmpCreationDate =
                            DateTimeConverter.fromString(stmt.getText(_columnIndexOfCreationDate))
                        val _tmpOrder: Long
                        _tmpOrder = stmt.getLong(_columnIndexOfOrder)
                        val _tmpActivityStatus: Int
                        _tmpActivityStatus = stmt.getLong(_columnIndexOfActivityStatus).toInt()
                        val _tmpPlatformActivityStatus: Int
                        _tmpPlatformActivityStatus =
                            stmt.getLong(_columnIndexOfPlatformActivityStatus).toInt()
                        val _tmpAddress: String?
                        _tmpAddress = stmt.getText(_columnIndexOfAddress)
                        val _tmpInternalId: String?
                        _tmpInternalId = stmt.getText(_columnIndexOfInternalId)
                        val _tmpDescription: String?
                        _tmpDescription = stmt.getText(_columnIndexOfDescription)
                        val _tmpName: String?
                        _tmpName = stmt.getText(_columnIndexOfName)
                        // Same positional construction as the pending-by-group query, so a change
                        // to ActivityEntity's parameters must be made in all three activity
                        // mappings.
                        _item =
                            ActivityEntity(
                                _tmpId,
                                _tmpAssignedDate,
                                _tmpGroup,
                                _tmpLongitude,
                                _tmpLatitude,
                                _tmpCreationDate,
                                _tmpOrder,
                                _tmpActivityStatus,
                                _tmpPlatformActivityStatus,
                                _tmpAddress,
                                _tmpInternalId,
                                _tmpDescription,
                                _tmpName,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    stmt.close()
                }
            }

        /**
         * Loads Activity rows whose activityStatus is -1, 0 or 1, sorted by order ascending; rows
         * sharing an order value come back in an order SQLite chooses. Rows with status 0 or 1
         * also satisfy the != -1 filter of getCompletedActivities, so they appear in both results.
         */
        private fun getPendingActivities(): (SQLiteConnection) -> List<ActivityEntity> =
            { connection ->
                val sql =
                    "SELECT * FROM Activity WHERE activityStatus = -1 OR activityStatus = 0 OR activityStatus = 1 ORDER BY `order` ASC "
                val stmt = connection.prepare(sql)
                try {
                    // The column set matches the other activity queries, so each of them maps
                    // SELECT * the same way.
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfAssignedDate = getColumnIndexOrThrow(stmt, "assignedDate")
                    val _columnIndexOfGroup = getColumnIndexOrThrow(stmt, "group")
                    val _columnIndexOfLongitude = getColumnIndexOrThrow(stmt, "longitude")
                    val _columnIndexOfLatitude = getColumnIndexOrThrow(stmt, "latitude")
                    val _columnIndexOfCreationDate = getColumnIndexOrThrow(stmt, "creationDate")
                    val _columnIndexOfOrder = getColumnIndexOrThrow(stmt, "order")
                    val _columnIndexOfActivityStatus =
                        getColumnIndexOrThrow(stmt, "activityStatus")
                    val _columnIndexOfPlatformActivityStatus =
                        getColumnIndexOrThrow(stmt, "platformActivityStatus")
                    val _columnIndexOfAddress = getColumnIndexOrThrow(stmt, "address")
                    val _columnIndexOfInternalId = getColumnIndexOrThrow(stmt, "internalId")
                    val _columnIndexOfDescription = getColumnIndexOrThrow(stmt, "description")
                    val _columnIndexOfName = getColumnIndexOrThrow(stmt, "name")
                    val _result = mutableListOf<ActivityEntity>()
                    while (stmt.step()) {
                        val _item: ActivityEntity
                        val _tmpId: Long
                        _tmpId = stmt.getLong(_columnIndexOfId)
                        val _tmpAssignedDate: LocalDateTime
                        _tmpAssignedDate =
                            DateTimeConverter.fromString(stmt.getText(_columnIndexOfAssignedDate))
                        val _tmpGroup: Long
                        _tmpGroup = stmt.getLong(_columnIndexOfGroup)
                        val _tmpLongitude: Double
                        _tmpLongitude = stmt.getDouble(_columnIndexOfLongitude)
                        val _tmpLatitude: Double
                        _tmpLatitude = stmt.getDouble(_columnIndexOfLatitude)
                        val _tmpCreationDate: LocalDateTime
                        _tmpCreationDate =
                            DateTimeConverter.fromString(stmt.getText(_columnIndexOfCreationDate))
                        val _tmpOrder: Long
                        _tmpOrder = stmt.getLong(_columnIndexOfOrder)
                        val _tmpActivityStatus: Int
                        _tmpActivityStatus = stmt.getLong(_columnIndexOfActivityStatus).toInt()
                        val _tmpPlatformActivityStatus: Int
                        _tmpPlatformActivityStatus =
                            stmt.getLong(_columnIndexOfPlatformActivityStatus).toInt()
                        val _tmpAddress: String?
                        _tmpAddress = stmt.getText(_columnIndexOfAddress)
                        val _tmpInternalId: String?
                        _tmpInternalId = stmt.getText(_columnIndexOfInternalId)
                        val _tmpDescription: String?
                        _tmpDescription = stmt.getText(_columnIndexOfDescription)
                        val _tmpName: String?
                        _tmpName = stmt.getText(_columnIndexOfName)
                        // Entities are added in the sorted order of the query, so the list's
                        // position reflects the order column.
                        _item =
                            ActivityEntity(
                                _tmpId,
                                _tmpAssignedDate,
                                _tmpGroup,
                                _tmpLongitude,
                                _tmpLatitude,
                                _tmpCreationDate,
                                _tmpOrder,
                                _tmpActivityStatus,
                                _tmpPlatformActivityStatus,
                                _tmpAddress,
                                _tmpInternalId,
                                _tmpDescription,
                                _tmpName,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    stmt.close()
                }
            }

        /**
         * Reads every ActivityRoute row into an entity holding only the route text. An empty table
         * gives an empty list.
         */
        private fun getAllActivityRoutes(): (SQLiteConnection) -> List<ActivityRouteEntity> =
            { connection ->
                val sql = "SELECT * FROM ActivityRoute"
                val stmt = connection.prepare(sql)
                try {
                    // Only the route column is resolved; any other column SELECT * returns is not
                    // read.
                    val _columnIndexOfRoute = getColumnIndexOrThrow(stmt, "route")
                    val _result = mutableListOf<ActivityRouteEntity>()
                    while (stmt.step()) {
                        val _item: ActivityRouteEntity
                        val _tmpRoute: String
                        _tmpRoute = stmt.getText(_columnIndexOfRoute)
                        _item = ActivityRouteEntity(_tmpRoute)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    stmt.close()
                }
            }

        /**
         * Reads every ActivityTags row. The tags column holds one text value that
         * TagListCodec.decode turns into a List<String>, so each entity carries its activity id
         * and the decoded list.
         */
        private fun getAllActivityTags(): (SQLiteConnection) -> List<ActivityTagsEntity> =
            { connection ->
                val sql = "SELECT * FROM ActivityTags"
                val stmt = connection.prepare(sql)
                try {
                    val _columnIndexOfActivityId = getColumnIndexOrThrow(stmt, "activityId")
                    val _columnIndexOfTags = getColumnIndexOrThrow(stmt, "tags")
                    val _result = mutableListOf<ActivityTagsEntity>()
                    while (stmt.step()) {
                        val _item: ActivityTagsEntity
                        val _tmpActivityId: Long
                        _tmpActivityId = stmt.getLong(_columnIndexOfActivityId)
                        val _tmpTags: List<String>
                        // Decoding runs per row inside the loop; any exception from decode leaves
                        // the loop, and the finally block still closes the statement.
                        _tmpTags = TagListCodec.decode(stmt.getText(_columnIndexOfTags))
                        // Named arguments are used here, unlike the positional ActivityEntity
                        // calls, so writing tags before activityId does not need to match the
                        // constructor's order.
                        _item =
                            ActivityTagsEntity(
                                tags = _tmpTags,
                                activityId = _tmpActivityId,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    stmt.close()
                }
            }

        /**
         * Reads every ActivityReferences row as an id, an activityId and a nullable key and value
         * pair, in unspecified order.
         */
        private fun getAllActivityReferences(): (SQLiteConnection) -> List<ActivityReferencesEntity> =
            { connection ->
                val sql = "SELECT * FROM ActivityReferences"
                val stmt = connection.prepare(sql)
                try {
                    val _columnIndexOfId = getColumnIndexOrThrow(stmt, "id")
                    val _columnIndexOfActivityId = getColumnIndexOrThrow(stmt, "activityId")
                    val _columnIndexOfValue = getColumnIndexOrThrow(stmt, "value")
                    val _columnIndexOfKey = getColumnIndexOrThrow(stmt, "key")
                    val _result = mutableListOf<ActivityReferencesEntity>()
                    while (stmt.step()) {
                        val _item: ActivityReferencesEntity
                        val _tmpId: Long
                        _tmpId = stmt.getLong(_columnIndexOfId)
                        val _tmpActivityId: Long
                        _tmpActivityId = stmt.getLong(_columnIndexOfActivityId)
                        val _tmpValue: String?
                        _tmpValue = stmt.getText(_columnIndexOfValue)
                        val _tmpKey: String?
                        _tmpKey = stmt.getText(_columnIndexOfKey)
                        // Named arguments pair each read with its parameter, so value and key,
                        // both String?, cannot be swapped by reordering these lines.
                        _item =
                            ActivityReferencesEntity(
                                id = _tmpId,
                                activityId = _tmpActivityId,
                                value = _tmpValue,
                                key = _tmpKey,
                            )
                        _result.add(_item)
                    }
                    _result
                } finally {
                    // The statement is released here on every path, including an exception from a
                    // column lookup or a read.
                    stmt.close()
                }
            }
    }
}
