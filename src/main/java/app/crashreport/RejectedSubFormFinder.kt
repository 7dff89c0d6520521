/*
 * Looks up at most one stored rejected photo row by a text key and turns it into a
 * RejectedSubFormEntity, or returns null when no row matches. RejectedSubFormDao builds one
 * instance per lookup, passing the key, itself and a selector, and hands it to performSuspending
 * as a read; performSuspending calls invoke with a connection, and the DAO casts the Any? result
 * back to the entity. The selector picks the column the key is matched against: 0 for
 * rejectedPhotoURL (fetchUrl), 1 for photoId (findByPhotoId), and anything else for transferId
 * (findByTransferId). All three branches map columns the same way and read the date and watermark
 * through converters held by the DAO.
 */
package app.crashreport

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.entity.RejectedSubFormEntity

/**
 * [key] is bound as the only query argument, [inner] supplies timeConverter and
 * watermarkConverter, and [target] chooses the branch. [target] is not range-checked, so any value
 * other than 0 or 1, such as the 2 the DAO passes, falls through to the transferId query.
 */
class RejectedSubFormFinder(
    private val key: String,
    private val inner: RejectedSubFormDao,
    private val target: Int
) : (SQLiteConnection) -> Any?
{
    /**
     * Returns Any? rather than the entity type because it is passed to performSuspending as a
     * plain connection function. A missing row gives null, not an exception, but a missing column,
     * a failing statement or a parse failure in a converter does throw out of here.
     */
    override fun invoke(conn: SQLiteConnection): Any?
    {
        when (target)
        {
            // fetchUrl path: fetchUrl("a") builds RejectedSubFormFinder("a", dao, 0), so the key
            // is compared with rejectedPhotoURL.
            0 ->
            {
                // LIMIT 1 means that if several rows share the same URL, only the first row SQLite
                // yields is read.
                val stmt = conn.prepare(
                    "SELECT * FROM RejectedSubForms WHERE rejectedPhotoURL = ? LIMIT 1"
                )
                // The try/finally closes the prepared statement on every exit, including the early
                // returns and any exception from binding, index lookup or conversion.
                try
                {
                    // Bind positions start at 1, and the key fills the single ? placeholder.
                    stmt.bindText(1, key)
                    // Column positions are resolved by name before stepping, so the mapping keeps
                    // working if the table's column order changes. getColumnIndexOrThrow throws
                    // when a named column is absent, so a table missing any of these 25 columns
                    // fails here, before any row is read.
                    val rejectedPhotoURLIndex = getColumnIndexOrThrow(stmt, "rejectedPhotoURL")
                    val reasonForRejectionIndex = getColumnIndexOrThrow(stmt, "reasonForRejection")
                    val folioIndex = getColumnIndexOrThrow(stmt, "folio")
                    val formNameIndex = getColumnIndexOrThrow(stmt, "formName")
                    val subFormNameIndex = getColumnIndexOrThrow(stmt, "subFormName")
                    val docTypeIndex = getColumnIndexOrThrow(stmt, "docType")
                    val subFormTypeIndex = getColumnIndexOrThrow(stmt, "subFormType")
                    val groupCaptureIdIndex = getColumnIndexOrThrow(stmt, "groupCaptureId")
                    val captureIdIndex = getColumnIndexOrThrow(stmt, "captureId")
                    val rejectionIdIndex = getColumnIndexOrThrow(stmt, "rejectionId")
                    val latitudeIndex = getColumnIndexOrThrow(stmt, "latitude")
                    val longitudeIndex = getColumnIndexOrThrow(stmt, "longitude")
                    val photoIdIndex = getColumnIndexOrThrow(stmt, "photoId")
                    val localURLIndex = getColumnIndexOrThrow(stmt, "localURL")
                    val observationIndex = getColumnIndexOrThrow(stmt, "observation")
                    val transferIdIndex = getColumnIndexOrThrow(stmt, "transferId")
                    val s3KeyIndex = getColumnIndexOrThrow(stmt, "s3Key")
                    val currentBytesIndex = getColumnIndexOrThrow(stmt, "currentBytes")
                    val totalBytesIndex = getColumnIndexOrThrow(stmt, "totalBytes")
                    val completedIndex = getColumnIndexOrThrow(stmt, "completed")
                    val errorMessageIndex = getColumnIndexOrThrow(stmt, "errorMessage")
                    val statusIndex = getColumnIndexOrThrow(stmt, "status")
                    val updateDateIndex = getColumnIndexOrThrow(stmt, "updateDate")
                    val localStatusIndex = getColumnIndexOrThrow(stmt, "localStatus")
                    val watermarkIndex = getColumnIndexOrThrow(stmt, "watermark")
                    // step() returns true only when a row is available. Because of LIMIT 1, a
                    // single call decides between building an entity and returning null.
                    if (stmt.step())
                    {
                        // Integer fields are read with getLong and narrowed with toInt, which
                        // keeps only the low 32 bits: a stored 4 stays 4, but a value above
                        // 2147483647 would wrap. updateDate text is parsed by inner.timeConverter.
                        // watermark is null when the column is SQL NULL; otherwise its text goes
                        // through inner.watermarkConverter.
                        return RejectedSubFormEntity(
                            rejectedPhotoURL = stmt.getText(rejectedPhotoURLIndex),
                            reasonForRejection = stmt.getText(reasonForRejectionIndex),
                            folio = stmt.getText(folioIndex),
                            formName = stmt.getText(formNameIndex),
                            subFormName = stmt.getText(subFormNameIndex),
                            docType = stmt.getText(docTypeIndex),
                            subFormType = stmt.getLong(subFormTypeIndex).toInt(),
                            groupCaptureId = stmt.getText(groupCaptureIdIndex),
                            captureId = stmt.getLong(captureIdIndex),
                            rejectionId = stmt.getLong(rejectionIdIndex),
                            latitude = stmt.getDouble(latitudeIndex),
                            longitude = stmt.getDouble(longitudeIndex),
                            photoId = stmt.getText(photoIdIndex),
                            localURL = stmt.getText(localURLIndex),
                            observation = stmt.getText(observationIndex),
                            transferId = stmt.getText(transferIdIndex),
                            s3Key = stmt.getText(s3KeyIndex),
                            currentBytes = stmt.getLong(currentBytesIndex),
                            totalBytes = stmt.getLong(totalBytesIndex),
                            completed = stmt.getLong(completedIndex).toInt(),
                            errorMessage = stmt.getText(errorMessageIndex),
                            status = stmt.getText(statusIndex),
                            updateDate = inner.timeConverter.parse(stmt.getText(updateDateIndex)),
                            localStatus = stmt.getLong(localStatusIndex).toInt(),
                            watermark = if (stmt.isNull(watermarkIndex)) null else stmt.getText(watermarkIndex)?.let { inner.watermarkConverter.parse(it) }
                        )
                    }
                    else
                    {
                        // No row has this URL, and fetchUrl passes the null straight through as
                        // its result.
                        return null
                    }
                }
                finally
                {
                    // This runs after the return value has been computed, so the entity is fully
                    // built before the statement is released.
                    stmt.close()
                }
            }
            // findByPhotoId path. The mapping is the same as in branch 0, but the key is compared
            // with photoId.
            1 ->
            {
                // If more than one row carries the same photoId, LIMIT 1 keeps only the first one
                // returned.
                val stmt = conn.prepare(
                    "SELECT * FROM RejectedSubForms WHERE photoId = ? LIMIT 1"
                )
                try
                {
                    // The key is the only argument and fills placeholder 1.
                    stmt.bindText(1, key)
                    // Each lookup throws if its column is missing, so a schema mismatch surfaces
                    // before step() is called.
                    val rejectedPhotoURLIndex = getColumnIndexOrThrow(stmt, "rejectedPhotoURL")
                    val reasonForRejectionIndex = getColumnIndexOrThrow(stmt, "reasonForRejection")
                    val folioIndex = getColumnIndexOrThrow(stmt, "folio")
                    val formNameIndex = getColumnIndexOrThrow(stmt, "formName")
                    val subFormNameIndex = getColumnIndexOrThrow(stmt, "subFormName")
                    val docTypeIndex = getColumnIndexOrThrow(stmt, "docType")
                    val subFormTypeIndex = getColumnIndexOrThrow(stmt, "subFormType")
                    val groupCaptureIdIndex = getColumnIndexOrThrow(stmt, "groupCaptureId")
                    val captureIdIndex = getColumnIndexOrThrow(stmt, "captureId")
                    val rejectionIdIndex = getColumnIndexOrThrow(stmt, "rejectionId")
                    val latitudeIndex = getColumnIndexOrThrow(stmt, "latitude")
                    val longitudeIndex = getColumnIndexOrThrow(stmt, "longitude")
                    val photoIdIndex = getColumnIndexOrThrow(stmt, "photoId")
                    val localURLIndex = getColumnIndexOrThrow(stmt, "localURL")
                    val observationIndex = getColumnIndexOrThrow(stmt, "observation")
                    val transferIdIndex = getColumnIndexOrThrow(stmt, "transferId")
                    val s3KeyIndex = getColumnIndexOrThrow(stmt, "s3Key")
                    val currentBytesIndex = getColumnIndexOrThrow(stmt, "currentBytes")
                    val totalBytesIndex = getColumnIndexOrThrow(stmt, "totalBytes")
                    val completedIndex = getColumnIndexOrThrow(stmt, "completed")
                    val errorMessageIndex = getColumnIndexOrThrow(stmt, "errorMessage")
                    val statusIndex = getColumnIndexOrThrow(stmt, "status")
                    val updateDateIndex = getColumnIndexOrThrow(stmt, "updateDate")
                    val localStatusIndex = getColumnIndexOrThrow(stmt, "localStatus")
                    val watermarkIndex = getColumnIndexOrThrow(stmt, "watermark")
                    // A true result means a matching row exists and is read once; false leads to
                    // the null return.
                    if (stmt.step())
                    {
                        // This mapping is identical to branch 0. Integer columns are narrowed from
                        // Long, updateDate is parsed by timeConverter, and a NULL watermark skips
                        // watermarkConverter.
                        return RejectedSubFormEntity(
                            rejectedPhotoURL = stmt.getText(rejectedPhotoURLIndex),
                            reasonForRejection = stmt.getText(reasonForRejectionIndex),
                            folio = stmt.getText(folioIndex),
                            formName = stmt.getText(formNameIndex),
                            subFormName = stmt.getText(subFormNameIndex),
                            docType = stmt.getText(docTypeIndex),
                            subFormType = stmt.getLong(subFormTypeIndex).toInt(),
                            groupCaptureId = stmt.getText(groupCaptureIdIndex),
                            captureId = stmt.getLong(captureIdIndex),
                            rejectionId = stmt.getLong(rejectionIdIndex),
                            latitude = stmt.getDouble(latitudeIndex),
                            longitude = stmt.getDouble(longitudeIndex),
                            photoId = stmt.getText(photoIdIndex),
                            localURL = stmt.getText(localURLIndex),
                            observation = stmt.getText(observationIndex),
                            transferId = stmt.getText(transferIdIndex),
                            s3Key = stmt.getText(s3KeyIndex),
                            currentBytes = stmt.getLong(currentBytesIndex),
                            totalBytes = stmt.getLong(totalBytesIndex),
                            completed = stmt.getLong(completedIndex).toInt(),
                            errorMessage = stmt.getText(errorMessageIndex),
                            status = stmt.getText(statusIndex),
                            updateDate = inner.timeConverter.parse(stmt.getText(updateDateIndex)),
                            localStatus = stmt.getLong(localStatusIndex).toInt(),
                            watermark = if (stmt.isNull(watermarkIndex)) null else stmt.getText(watermarkIndex)?.let { inner.watermarkConverter.parse(it) }
                        )
                    }
                    else
                    {
                        // No row has this photoId, so findByPhotoId returns null to its caller.
                        return null
                    }
                }
                finally
                {
                    // Releases the statement whether the branch returned an entity, returned null
                    // or threw.
                    stmt.close()
                }
            }
            else ->
            {
                // Reached for target 2 from findByTransferId, and for every other value besides 0
                // and 1. Here the key is compared with transferId.
                val stmt = conn.prepare(
                    "SELECT * FROM RejectedSubForms WHERE transferId = ? LIMIT 1"
                )
                try
                {
                    // Binds the transfer id into the single placeholder.
                    stmt.bindText(1, key)
                    // Name-based lookup, as in the other branches, so column order in the table
                    // does not matter.
                    val rejectedPhotoURLIndex = getColumnIndexOrThrow(stmt, "rejectedPhotoURL")
                    val reasonForRejectionIndex = getColumnIndexOrThrow(stmt, "reasonForRejection")
                    val folioIndex = getColumnIndexOrThrow(stmt, "folio")
                    val formNameIndex = getColumnIndexOrThrow(stmt, "formName")
                    val subFormNameIndex = getColumnIndexOrThrow(stmt, "subFormName")
                    val docTypeIndex = getColumnIndexOrThrow(stmt, "docType")
                    val subFormTypeIndex = getColumnIndexOrThrow(stmt, "subFormType")
                    val groupCaptureIdIndex = getColumnIndexOrThrow(stmt, "groupCaptureId")
                    val captureIdIndex = getColumnIndexOrThrow(stmt, "captureId")
                    val rejectionIdIndex = getColumnIndexOrThrow(stmt, "rejectionId")
                    val latitudeIndex = getColumnIndexOrThrow(stmt, "latitude")
                    val longitudeIndex = getColumnIndexOrThrow(stmt, "longitude")
                    val photoIdIndex = getColumnIndexOrThrow(stmt, "photoId")
                    val localURLIndex = getColumnIndexOrThrow(stmt, "localURL")
                    val observationIndex = getColumnIndexOrThrow(stmt, "observation")
                    val transferIdIndex = getColumnIndexOrThrow(stmt, "transferId")
                    val s3KeyIndex = getColumnIndexOrThrow(stmt, "s3Key")
                    val currentBytesIndex = getColumnIndexOrThrow(stmt, "currentBytes")
                    val totalBytesIndex = getColumnIndexOrThrow(stmt, "totalBytes")
                    val completedIndex = getColumnIndexOrThrow(stmt, "completed")
                    val errorMessageIndex = getColumnIndexOrThrow(stmt, "errorMessage")
                    val statusIndex = getColumnIndexOrThrow(stmt, "status")
                    val updateDateIndex = getColumnIndexOrThrow(stmt, "updateDate")
                    val localStatusIndex = getColumnIndexOrThrow(stmt, "localStatus")
                    val watermarkIndex = getColumnIndexOrThrow(stmt, "watermark")
                    // At most one row is read because of LIMIT 1.
                    if (stmt.step())
                    {
                        // Builds the entity with the same column-to-field mapping and the same
                        // converters as the other two branches.
                        return RejectedSubFormEntity(
                            rejectedPhotoURL = stmt.getText(rejectedPhotoURLIndex),
                            reasonForRejection = stmt.getText(reasonForRejectionIndex),
                            folio = stmt.getText(folioIndex),
                            formName = stmt.getText(formNameIndex),
                            subFormName = stmt.getText(subFormNameIndex),
                            docType = stmt.getText(docTypeIndex),
                            subFormType = stmt.getLong(subFormTypeIndex).toInt(),
                            groupCaptureId = stmt.getText(groupCaptureIdIndex),
                            captureId = stmt.getLong(captureIdIndex),
                            rejectionId = stmt.getLong(rejectionIdIndex),
                            latitude = stmt.getDouble(latitudeIndex),
                            longitude = stmt.getDouble(longitudeIndex),
                            photoId = stmt.getText(photoIdIndex),
                            localURL = stmt.getText(localURLIndex),
                            observation = stmt.getText(observationIndex),
                            transferId = stmt.getText(transferIdIndex),
                            s3Key = stmt.getText(s3KeyIndex),
                            currentBytes = stmt.getLong(currentBytesIndex),
                            totalBytes = stmt.getLong(totalBytesIndex),
                            completed = stmt.getLong(completedIndex).toInt(),
                            errorMessage = stmt.getText(errorMessageIndex),
                            status = stmt.getText(statusIndex),
                            updateDate = inner.timeConverter.parse(stmt.getText(updateDateIndex)),
                            localStatus = stmt.getLong(localStatusIndex).toInt(),
                            watermark = if (stmt.isNull(watermarkIndex)) null else stmt.getText(watermarkIndex)?.let { inner.watermarkConverter.parse(it) }
                        )
                    }
                    else
                    {
                        // No row carries this transferId, and findByTransferId returns null.
                        return null
                    }
                }
                finally
                {
                    // Closes the statement on every path out of this branch.
                    stmt.close()
                }
            }
        }
    }
}
