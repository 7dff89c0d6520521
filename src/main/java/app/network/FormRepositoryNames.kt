package app.network

import androidx.room.util.performSuspending
import app.api.FormArguments
import app.crashreport.ReportFetcher
import app.forms.model.SubFormUi
import app.model3.Metadata
import catalog2.CatalogDSEntity

/*
 * The names FormRepository reads on the sub-form, the arguments, the catalog rows and the code store.
 */

internal val SubFormUi.subFormId: Long get() = id
internal val SubFormUi.hasValidations: Boolean get() = isMandatory

/** The sub-form whose answers are read. */
internal val FormArguments.sourceId: Long get() = subFormId

/** The entries under a catalog row. */
internal val CatalogDSEntity.children: List<Metadata> get() = metadata.filterIsInstance<Metadata>()

/** The preloaded-data profile ([groupId]) whose defaults fill a capture's controls. */
internal class CodeGroup(val groupId: Long)

/** The profile of the activity form the capture [captureId] belongs to; null for a capture outside an activity. */
internal suspend fun ReportFetcher.getCodeGroup(subFormId: Long, captureId: String, repeaterSubGroupId: String): CodeGroup? =
    performSuspending(store, true, false) { connection ->
        connection.prepare(
            "SELECT af.profileId FROM CapturedForm cf JOIN ActivityForm af ON af.activityId = cf.activityId AND af.formId = cf.formId WHERE cf.captureId = ?"
        ).use { statement ->
            statement.bindText(1, captureId)
            if (statement.step() && !statement.isNull(0) && statement.getLong(0) != 0L) CodeGroup(statement.getLong(0)) else null
        }
    }
