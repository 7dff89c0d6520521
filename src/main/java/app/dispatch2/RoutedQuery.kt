/*
 * Picks one database statement by the numeric kind and runs it when the object is called with a
 * connection, so one function type can carry many different DAO operations. first and second hold
 * that operation's inputs: for inserts, the object that owns the insert adapter and the row or
 * rows to write; for kind 21, the two ends of the date range; for kinds 24 and 25, only second,
 * the capture id. invoke casts input and both fields to the classes its branch expects, so a value
 * of the wrong class fails with ClassCastException before any SQL runs. Kind 16 returns a row id,
 * kinds 21 and 25 a list, kind 24 an entity or null, and the others Unit.
 */
package app.dispatch2

import app.account.AccountDao
import app.account2.AccountEntity
import app.activity.db.ActivityDao
import app.activity.entity.ActivityEntity
import app.activity.entity.ActivityTagsEntity
import app.capture.db.ImageDao
import app.crashreport.ConfigFetcher
import app.crashreport.EventHolder
import app.crashreport.ReportFetcher
import app.crashreport.SettingsFetcher
import app.data.entity.ConditionalsEntity
import app.forms3.CapturedFormEntity
import app.forms3.CapturedSubFormEntity
import app.model.ImageEntity
import captures.CaptureFormRepository
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import converters.DateTimeConverter as LocalDateTimeConverter
import converters.FormStatusConverter
import entities2.BasicEntity
import entities2.CodesEntity
import entities2.MultiCodesEntity
import java.time.LocalDateTime
import androidx.room.util.getColumnIndexOrThrow

/**
 * The Room statements of RoutedCallback's kinds 16 and above, run on the connection passed to [invoke]: inserts of
 * the DAOs' rows (kinds 16-20, 22, 23, 26-28 and any other), pending activities of a date range (21), the captured
 * form of a capture (24) and its captured sub-forms (25).
 */
class RoutedQuery(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /** Pending activities assigned between [from] and [to] (kind 21); the dao is not kept. */
    constructor(dao: ActivityDao, from: LocalDateTime, to: LocalDateTime) : this(21, from, to)

    /** [target] becomes first and [key] second. */
    constructor(key: String, kind: Int, target: Any?) : this(kind, target, key)

    /**
     * Every branch casts input the same way and reads first and second in its own way. A kind that
     * is not listed still takes the last branch, so an unknown kind ends up as a
     * ClassCastException there or as a write of a conditionals row.
     */
    override operator fun invoke(input: Any?): Any? {
        return when (kind) {
            // Unlike the other image insert, this branch writes the SQL itself and uses the
            // adapter only to bind values. That lets it query the new row id on the same
            // connection before it returns.
            16 -> {
                val connection = input as v1.a_2
                // The adapter is used only to bind values to the statement below. If the Image
                // columns change, this SQL text and the adapter's binding order must change
                // together.
                val imageInsertAdapter = (first as ImageDao).imageInsertAdapter
                val image = second as ImageEntity
                // INSERT OR REPLACE deletes a row that clashes on a unique key and inserts the new
                // one, so saving an image whose key already exists overwrites it instead of
                // failing.
                connection.prepare(
                    "INSERT OR REPLACE INTO `Image` (`id`,`path`,`caption`,`subFormId`,`captureId`,`repeaterSubGroupId`,`latitude`,`longitude`,`s3Key`,`transferId`,`totalBytes`,`currentBytes`,`completed`,`errorMessage`,`status`,`date`,`type`,`watermarkTxt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                ).use { statement ->
                    imageInsertAdapter.bind(statement, image)
                    // use closes the insert statement before the id query below is prepared, so
                    // only one statement is open at a time.
                    statement.step()
                }
                // Row id of the inserted image, or -1 when no row changed.
                if (t6.b_2.l(connection) == 0) {
                    -1L
                } else {
                    // last_insert_rowid() reports the most recent insert made on this connection,
                    // so it has to run on the same connection directly after the insert above; any
                    // other insert in between would change the id returned.
                    connection.prepare("SELECT last_insert_rowid()").use { statement ->
                        statement.step()
                        // last_insert_rowid() gives exactly one row, so the single step above
                        // always lands on it.
                        statement.getLong(0)
                    }
                }
            }
            // The whole list goes to the adapter in one call, and no row ids come back. The
            // generic cast checks only that second is a List, so a wrong element type shows up
            // later, inside the adapter.
            17 -> {
                val connection = input as v1.a_2
                (first as ImageDao).imageInsertAdapter.insert(connection, second as List<ImageEntity>)
                Unit
            }
            // first has to be the AccountDao that owns the adapter, and second the single account
            // row.
            18 -> {
                val connection = input as v1.a_2
                (first as AccountDao).accountInsertAdapter.insert(connection, second as AccountEntity)
                Unit
            }
            // Kinds 19 and 20 both take an ActivityDao as first but use different adapters, one
            // for the activity row and one for its tags row.
            19 -> {
                val connection = input as v1.a_2
                (first as ActivityDao).getActivityInsertAdapter().insert(connection, second as ActivityEntity)
                Unit
            }
            20 -> {
                val connection = input as v1.a_2
                (first as ActivityDao).getTagsInsertAdapter().insert(connection, second as ActivityTagsEntity)
                Unit
            }
            // The kind-21 constructor puts from into first and to into second, and this branch
            // reads them in that same order. Swapping them gives an empty range, because the query
            // needs assignedDate >= from and <= to.
            21 -> {
                val from = first as LocalDateTime
                val to = second as LocalDateTime
                val connection = input as v1.a_2
                // Only rows with activityStatus -1 inside the inclusive date range are read, and
                // GROUP BY returns one row per group value; SQLite fills the other columns from
                // one row of each group without a set choice.
                val statement = connection.prepare(
                    "SELECT * FROM Activity WHERE activityStatus = -1 AND assignedDate >= ? AND assignedDate <= ? GROUP by `group`"
                )
                // prepare runs before try, so a failed prepare throws without reaching the
                // finally, and there is no statement to close in that case.
                try {
                    // Both ends are bound as the converter's text form, and assignedDate is
                    // compared with them as stored. The range check therefore depends on the
                    // converter writing dates the same way the rows were stored.
                    statement.bindText(1, LocalDateTimeConverter.fromDateTime(from))
                    statement.bindText(2, LocalDateTimeConverter.fromDateTime(to))
                    // Column indexes are looked up once before the loop rather than per row.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val assignedDateIndex = getColumnIndexOrThrow(statement, "assignedDate")
                    val groupIndex = getColumnIndexOrThrow(statement, "group")
                    val longitudeIndex = getColumnIndexOrThrow(statement, "longitude")
                    val latitudeIndex = getColumnIndexOrThrow(statement, "latitude")
                    val creationDateIndex = getColumnIndexOrThrow(statement, "creationDate")
                    val orderIndex = getColumnIndexOrThrow(statement, "order")
                    val activityStatusIndex = getColumnIndexOrThrow(statement, "activityStatus")
                    val platformActivityStatusIndex = getColumnIndexOrThrow(statement, "platformActivityStatus")
                    val addressIndex = getColumnIndexOrThrow(statement, "address")
                    val internalIdIndex = getColumnIndexOrThrow(statement, "internalId")
                    val descriptionIndex = getColumnIndexOrThrow(statement, "description")
                    val nameIndex = getColumnIndexOrThrow(statement, "name")
                    // When no row matches, the list stays empty, so the caller gets an empty list
                    // and never null.
                    val arrayList = ArrayList<ActivityEntity>()
                    // step returns false once the rows run out, which ends the loop.
                    while (statement.step()) {
                        val id = statement.getLong(idIndex)
                        val assignedDate = LocalDateTimeConverter.toDateTime(statement.getText(assignedDateIndex))
                        val group = statement.getLong(groupIndex)
                        val longitude = statement.getDouble(longitudeIndex)
                        val latitude = statement.getDouble(latitudeIndex)
                        val creationDate = LocalDateTimeConverter.toDateTime(statement.getText(creationDateIndex))
                        val order = statement.getLong(orderIndex)
                        // Integer columns are read as Long and narrowed with toInt, which keeps
                        // only the low 32 bits.
                        val activityStatus = statement.getLong(activityStatusIndex).toInt()
                        val platformActivityStatus = statement.getLong(platformActivityStatusIndex).toInt()
                        val address = statement.getText(addressIndex)
                        val internalId = statement.getText(internalIdIndex)
                        val description = statement.getText(descriptionIndex)
                        val name = statement.getText(nameIndex)
                        // The arguments are positional, so their order has to follow
                        // ActivityEntity's constructor parameters exactly.
                        val activityEntity = ActivityEntity(
                            id,
                            assignedDate,
                            group,
                            longitude,
                            latitude,
                            creationDate,
                            order,
                            activityStatus,
                            platformActivityStatus,
                            address,
                            internalId,
                            description,
                            name
                        )
                        arrayList.add(activityEntity)
                    }
                    // The list is the value of the try, so it is returned only after finally has
                    // closed the statement.
                    arrayList
                } finally {
                    // Closed in finally, so the statement is released even when a row fails to
                    // convert.
                    statement.close()
                }
            }
            // first is a CaptureFormRepository whose basic adapter writes the BasicEntity in
            // second.
            22 -> {
                val connection = input as v1.a_2
                (first as CaptureFormRepository).basicInsertAdapter.insert(connection, second as BasicEntity)
                Unit
            }
            // This writes a CapturedFormEntity, the same type that kind 24 reads back by capture
            // id.
            23 -> {
                val connection = input as v1.a_2
                (first as ConfigFetcher).capturedFormInsertAdapter.insert(connection, second as CapturedFormEntity)
                Unit
            }
            // Only second is read here, and first is ignored. With the (key, kind, target)
            // constructor, the key passed in becomes second.
            24 -> {
                val captureId = second as String
                val connection = input as v1.a_2
                val statement = connection.prepare(
                    "SELECT * FROM CapturedForm WHERE captureId = ? LIMIT 1"
                )
                // As in kind 21, the statement is prepared outside the try and closed in finally
                // on every path after it.
                try {
                    statement.bindText(1, captureId)
                    // All the column lookups happen before step, so a missing column throws even
                    // when no row matches.
                    val formIdIndex = getColumnIndexOrThrow(statement, "formId")
                    val nameIndex = getColumnIndexOrThrow(statement, "name")
                    val captureIdIndex = getColumnIndexOrThrow(statement, "captureId")
                    val quantityCapturedIndex = getColumnIndexOrThrow(statement, "quantityCaptured")
                    val totalIndex = getColumnIndexOrThrow(statement, "total")
                    val commentsIndex = getColumnIndexOrThrow(statement, "comments")
                    val captureStartDateIndex = getColumnIndexOrThrow(statement, "captureStartDate")
                    val activityIdIndex = getColumnIndexOrThrow(statement, "activityId")
                    val statusIndex = getColumnIndexOrThrow(statement, "status")
                    val lastUpdateDateIndex = getColumnIndexOrThrow(statement, "lastUpdateDate")
                    // LIMIT 1 allows at most one row; no match returns null.
                    if (statement.step()) {
                        val formId = statement.getLong(formIdIndex)
                        val name = statement.getText(nameIndex)
                        val rowCaptureId = statement.getText(captureIdIndex)
                        // quantityCaptured and total are stored as integers and narrowed from Long
                        // to Int.
                        val quantityCaptured = statement.getLong(quantityCapturedIndex).toInt()
                        val total = statement.getLong(totalIndex).toInt()
                        val comments = statement.getText(commentsIndex)
                        val captureStartDate =
                            LocalDateTimeConverter.toDateTime(statement.getText(captureStartDateIndex))
                        val activityId = statement.getLong(activityIdIndex)
                        // The status text goes through FormStatusConverter, not valueOf, so how
                        // unknown text is handled depends on that converter.
                        val formStatus = FormStatusConverter.toFormStatus(statement.getText(statusIndex))
                        val lastUpdateDate =
                            LocalDateTimeConverter.toDateTime(statement.getText(lastUpdateDateIndex))
                        // This entity becomes the value of the if and so the result of invoke. The
                        // arguments follow the constructor's parameter order.
                        CapturedFormEntity(
                            formId,
                            name,
                            rowCaptureId,
                            quantityCaptured,
                            total,
                            comments,
                            captureStartDate,
                            activityId,
                            formStatus,
                            lastUpdateDate
                        )
                    } else {
                        // null means the capture has no CapturedForm row. Callers must check for
                        // it before using the result.
                        null
                    }
                } finally {
                    statement.close()
                }
            }
            // Every CapturedSubForm row of the capture is read, in no set order because the query
            // has no ORDER BY, and no match gives an empty list.
            25 -> {
                val captureId = second as String
                val connection = input as v1.a_2
                val statement3 = connection.prepare(
                    "SELECT * FROM CapturedSubForm WHERE captureId = ?"
                )
                try {
                    statement3.bindText(1, captureId)
                    // These index lookups also run before the first step, so a schema mismatch
                    // throws even when the capture has no sub-forms.
                    val subFormIdIndex = getColumnIndexOrThrow(statement3, "subFormId")
                    val nameIndex = getColumnIndexOrThrow(statement3, "name")
                    val formIdIndex = getColumnIndexOrThrow(statement3, "formId")
                    val captureIdIndex = getColumnIndexOrThrow(statement3, "captureId")
                    val repeaterGroupIdIndex = getColumnIndexOrThrow(statement3, "repeaterGroupId")
                    val repeaterSubGroupIdIndex = getColumnIndexOrThrow(statement3, "repeaterSubGroupId")
                    val latitudeIndex = getColumnIndexOrThrow(statement3, "latitude")
                    val longitudeIndex = getColumnIndexOrThrow(statement3, "longitude")
                    val dateOfCaptureIndex = getColumnIndexOrThrow(statement3, "dateOfCapture")
                    val updateDatedIndex = getColumnIndexOrThrow(statement3, "updateDated")
                    val statusIndex = getColumnIndexOrThrow(statement3, "status")
                    val orderIndex = getColumnIndexOrThrow(statement3, "order")
                    val typeIndex = getColumnIndexOrThrow(statement3, "type")
                    val arrayList2 = ArrayList<CapturedSubFormEntity>()
                    while (statement3.step()) {
                        val subFormId = statement3.getLong(subFormIdIndex)
                        val name = statement3.getText(nameIndex)
                        val formId = statement3.getLong(formIdIndex)
                        val rowCaptureId = statement3.getText(captureIdIndex)
                        val repeaterGroupId = statement3.getText(repeaterGroupIdIndex)
                        // The repeater ids are read as text, while subFormId and formId are read
                        // as Long.
                        val repeaterSubGroupId = statement3.getText(repeaterSubGroupIdIndex)
                        val latitude = statement3.getDouble(latitudeIndex)
                        val longitude = statement3.getDouble(longitudeIndex)
                        val dateOfCapture = LocalDateTimeConverter.toDateTime(statement3.getText(dateOfCaptureIndex))
                        val updateDated = LocalDateTimeConverter.toDateTime(statement3.getText(updateDatedIndex))
                        // valueOf throws IllegalArgumentException when the stored status text
                        // matches no SubFormStatus constant, and that ends the whole read.
                        val subFormStatus = SubFormStatus.valueOf(statement3.getText(statusIndex))
                        // order and type are narrowed from Long to Int, which keeps only the low
                        // 32 bits.
                        val order = statement3.getLong(orderIndex).toInt()
                        val type = statement3.getLong(typeIndex).toInt()
                        // The thirteen arguments are positional and must follow
                        // CapturedSubFormEntity's parameter order.
                        val capturedSubFormEntity = CapturedSubFormEntity(
                            subFormId,
                            name,
                            formId,
                            rowCaptureId,
                            repeaterGroupId,
                            repeaterSubGroupId,
                            latitude,
                            longitude,
                            dateOfCapture,
                            updateDated,
                            subFormStatus,
                            order,
                            type
                        )
                        // If a later row throws, rows already added are lost, because the
                        // exception leaves the branch and only the statement is closed.
                        arrayList2.add(capturedSubFormEntity)
                    }
                    arrayList2
                } finally {
                    statement3.close()
                }
            }
            // This writes a CapturedSubFormEntity, the type that kind 25 reads back for the
            // capture.
            26 -> {
                val connection = input as v1.a_2
                (first as SettingsFetcher).fetcher.insert(
                    connection,
                    second as CapturedSubFormEntity
                )
                Unit
            }
            // Kinds 27 and 28 both take a ReportFetcher as first, but they use two different
            // adapters: secondCache for MultiCodesEntity and firstCache for CodesEntity.
            27 -> {
                val connection = input as v1.a_2
                (first as ReportFetcher).secondCache.insert(connection, second as MultiCodesEntity)
                Unit
            }
            // Passing a MultiCodesEntity here, or a CodesEntity to kind 27, fails at the cast of
            // second.
            28 -> {
                val connection = input as v1.a_2
                (first as ReportFetcher).firstCache.insert(connection, second as CodesEntity)
                Unit
            }
            else -> {
                // Any kind not matched above, including unknown ones, inserts a conditionals
                // entity here.
                val connection = input as v1.a_2
                (first as EventHolder).conditionalsInsertAdapter.insert(
                    connection,
                    second as ConditionalsEntity
                )
                // Unit is returned so that every insert branch without a result gives the caller
                // the same value.
                Unit
            }
        }
    }
}
