/*
 * Reads every qualifying rejected photo row into a list of RejectedSubFormEntity, newest
 * updateDate first. RejectedSubFormDao.getAllRejectedSubForms creates an instance with target 1,
 * runs it through performSuspending as a read, and casts the Any? result back to a list. Target 0
 * keeps only rows with localStatus -88, 2 or 1, where -88 is the value RejectedSubFormUpdate
 * writes when a recapture is saved; any other target returns the whole table. Both branches map
 * columns exactly as RejectedSubFormFinder does, using the DAO's date and watermark converters.
 */
package app.crashreport

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.entity.RejectedSubFormEntity

/**
 * [inner] is used only for its timeConverter and watermarkConverter. [target] 0 selects the
 * filtered query, and any other value, including the DAO's 1, selects the unfiltered one.
 */
class RejectedSubFormListQuery(
    private val inner: RejectedSubFormDao,
    private val target: Int
) : (SQLiteConnection) -> Any?
{
    /**
     * Returns a MutableList, which is empty when no row qualifies. A missing column or a converter
     * failure throws instead.
     */
    override fun invoke(conn: SQLiteConnection): Any?
    {
        when (target)
        {
            // Filtered branch: rows with any localStatus other than -88, 2 or 1 are left out.
            0 ->
            {
                // ORDER BY updateDate DESC sorts on the stored column value, so the resulting
                // order follows the form in which the converter wrote the dates.
                val stmt = conn.prepare(
                    "SELECT * FROM RejectedSubForms WHERE localStatus = -88 OR localStatus = 2 OR localStatus = 1 ORDER by updateDate DESC"
                )
                // The statement is closed in finally even if mapping a row throws partway through
                // the loop.
                try
                {
                    // Indices are resolved once per query rather than once per row, and each
                    // lookup throws if its named column is missing.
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
                    // Starts empty, so a query that matches nothing returns an empty list rather
                    // than null.
                    val results = mutableListOf<RejectedSubFormEntity>()
                    // Each step() moves to the next row until it returns false. For example, 3
                    // qualifying rows give 3 iterations and a 3-element list.
                    while (stmt.step())
                    {
                        // A fresh entity is built for each row. Integer columns are read as Long
                        // and narrowed with toInt, updateDate is parsed by timeConverter, and
                        // watermark stays null for SQL NULL; otherwise it is parsed by
                        // watermarkConverter.
                        val item = RejectedSubFormEntity(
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
                        // Appending preserves the SQL order, so index 0 holds the row with the
                        // greatest updateDate.
                        results.add(item)
                    }
                    // The return happens inside try, so the finally block still closes the
                    // statement before the list reaches the DAO.
                    return results
                }
                finally
                {
                    // Runs on success and on failure alike.
                    stmt.close()
                }
            }
            else ->
            {
                // getAllRejectedSubForms ends up here: every row regardless of localStatus, newest
                // first.
                val stmt = conn.prepare("SELECT * FROM RejectedSubForms ORDER by updateDate DESC")
                try
                {
                    // Same name-based lookups as the filtered branch, with the same throw on a
                    // missing column.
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
                    // An empty table produces an empty list.
                    val results = mutableListOf<RejectedSubFormEntity>()
                    // One iteration per row in the table.
                    while (stmt.step())
                    {
                        // The column-to-field mapping and the converters are the same as in the
                        // filtered branch.
                        val item = RejectedSubFormEntity(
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
                        // Added in query order, so the list stays sorted by updateDate descending.
                        results.add(item)
                    }
                    // The statement is closed by the finally block after this value has been
                    // computed.
                    return results
                }
                finally
                {
                    // Releases the statement on every exit from this branch.
                    stmt.close()
                }
            }
        }
    }
}
