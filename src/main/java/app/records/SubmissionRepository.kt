/*
 * Turns stored image records into list rows and inserts new image records through the DAO.
 * loadRecords fetches every entity, formats its size and capture date, and builds one row per
 * image. It then reorders the rows: all rows whose status is not "SENT" come first, then one
 * placeholder row, then the "SENT" rows. The placeholder is added only when at least one non-sent
 * row exists. createRecord inserts a fresh entity under a random UUID.
 */
package app.records

import app.capture.db.ImageDao
import app.model.ImageEntity
import ui.photoevidence.PhotoEvidenceUi
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.UUID

class SubmissionRepository(
    private val store: ImageDao,
) {
    /**
     * Divider row for loadRecords. Its type is 0, while every row built from an image gets type 1.
     */
    private val placeholderRecord = PhotoEvidenceUi(
        id = "00000000-0000-0000-0000-000000000000",
        observation = "",
        createAt = "",
        uploadedBytes = "",
        completed = 1000,
        status = "",
        type = 0,
    )

    /**
     * Retrieves records suitable for display in the list view.
     */
    suspend fun loadRecords(): List<PhotoEvidenceUi> {
        var records = ArrayList<PhotoEvidenceUi>()
        val init = store.fetchAll()
        for (image in init) {
            val currentSize = StringUtils.formatBytes(image.currentBytes)
            val totalSize = StringUtils.formatBytes(image.totalBytes)
            val size = "$currentSize of $totalSize"
            // A record with no date shows the time the list was loaded.
            val captureDate = image.date ?: LocalDateTime.now()
            // If formatting fails, the error is logged and only this row shows "N/D", so the rest
            // of the list still loads.
            val formattedDate = try {
                DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
                    .withLocale(Locale("es", "MX"))
                    .format(captureDate)
                    .normalize()
            } catch (e: Exception) {
                Logger.logException(e)
                "N/D"
            }
            // "SENT" and "COMPLETED" rows show only the formatted total. Every other status shows
            // the "current of total" text built above.
            val sizeActual = if (image.status == "SENT" || image.status == "COMPLETED")
                StringUtils.formatBytes(image.totalBytes)
            else size
            val imageUI = PhotoEvidenceUi(
                id = image.imageId,
                observation = image.caption,
                createAt = formattedDate,
                uploadedBytes = sizeActual,
                completed = image.completed,
                status = image.status,
                type = 1
            )
            records.add(imageUI)
        }
        // Only "SENT" is split out, so "COMPLETED" rows land in this first group. Both groups keep
        // the DAO's order.
        val errors = records.filter {
            it.status != "SENT"
        } as ArrayList
        val processed = records.filter {
            it.status == "SENT"
        } as ArrayList

        // The list is rebuilt from scratch so that each row appears exactly once, in its group's
        // position.
        records = ArrayList<PhotoEvidenceUi>()
        records.addAll(errors)

        // The placeholder separates unsent records from sent ones
        if(errors.isNotEmpty())
            if(!records.contains(placeholderRecord))
                records.add(placeholderRecord)

        records.addAll(processed)

        return records
    }

    suspend fun createRecord(
        description: String,
        accuracy: String,
        latitude: Double,
        longitude: Double
    ): String {
        val id = UUID.randomUUID().toString()
        // Every field other than the id, description, accuracy, coordinates and creation time
        // starts empty, zero or -99.
        val newRecord = ImageEntity(
            id,
            description,
            accuracy,
            0L,
            "",
            "",
            latitude,
            longitude,
            "",
            "",
            0L,
            0L,
            0,
            "",
            "",
            LocalDateTime.now(),
            -99,
            "",
        )
        val result = store.insert(newRecord)
        // If the insert result is not positive, the caller gets an empty string instead of the id.
        return if (result > 0) id else ""
    }
}
