/*
 * Converts stored activity entities and captured-form records into UI models for display. Both
 * builders format their date the same way: a medium-length localized date-time pattern in Spanish
 * (Mexico), then normalize(). Any formatting error is logged and shown as "N/D" instead of failing
 * the mapping.
 */
package app.mapping

import app.activity.entity.ActivityEntity
import app.activity.model.ActivityUi
import app.activity.model.PendingActivityUi
import app.forms3.CapturedFormEntity
import logging.Logger
import text.normalize
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

object EntityMappers {

    /**
     * Id, name, address and order come from the entity, and form fields come from the record. The
     * assignedDate shown is the record's captureStartDate, not the entity's own assigned date.
     */
    fun buildFormRecord(
        record: CapturedFormEntity,
        entity: ActivityEntity
    ): PendingActivityUi {

        // A date-time formatter throws if the value lacks the date and time fields it needs. The
        // error is logged and the result becomes "N/D".
        val recordDate = try {

            DateTimeFormatter
                .ofLocalizedDateTime(FormatStyle.MEDIUM)
                .withLocale(Locale("es", "MX"))
                .format(record.captureStartDate)
                .normalize()
        } catch (ex: Exception) {

            Logger.logException(ex)
            "N/D"
        }

        return PendingActivityUi(
            id = entity.entityId,
            formId = record.formId,
            captureId = record.captureId,
            formName = record.name,
            name = entity.name,
            address = entity.address,
            order = entity.order,
            assignedDate = recordDate,
        )
    }

    /**
     * isDirtyEntity is passed through as isGrouped, and assignedForms becomes the tags list.
     */
    fun buildEntityRecord(
        isDirtyEntity: Boolean,
        assignedForms: List<String>,
        entity: ActivityEntity,
    ): ActivityUi {

        // This uses the same formatter and "N/D" fallback as buildFormRecord, applied to the
        // entity's assignedDate.
        val activityDate = try {

            DateTimeFormatter
                .ofLocalizedDateTime(FormatStyle.MEDIUM)
                .withLocale(Locale("es", "MX"))
                .format(entity.assignedDate)
                .normalize()
        } catch (ex: Exception) {

            Logger.logException(ex)
            "N/D"
        }

        return ActivityUi(
            id = entity.entityId,
            name = entity.name,
            address = entity.address,
            order = entity.order,
            assignedDate = activityDate,
            tags = assignedForms,
            group = entity.group,
            isGrouped = isDirtyEntity,
        )
    }
}
