package app.coroutine

import app.subform2.ListItem
import kotlinx.coroutines.sync.withLock

// Loads the stored sub-forms, then fetches and writes the answers of each one.
internal suspend fun FormSyncService.syncItems(
    startTime: Long,
    campaignId: String
): List<ListItem> {
    val subFormEntities = subFormDao.getSubFormsByFormId(startTime)
    // One fetch per sub-form, run in sequence; no stored sub-forms gives an empty list, otherwise
    // all answers flattened together.
    return subFormEntities.map { subFormEntity ->
        val result = capturedSubFormDao.findSubForm(subFormEntity.id, campaignId, "")
        answerLock.withLock {
            answerWriter.bind(subFormEntity, result, campaignId, "")
            answerWriter.collectItems()
        }
    }.flatten()
}

/** Loads the sub-forms of form [formId] with the answers captured under [captureId]. */
class ItemSyncTask(private val service: FormSyncService, private val formId: Long, private val captureId: String) {
    suspend fun run(): List<app.forms.model.CapturedSubFormUi> =
        service.mapAnswers(app.api.FormArguments(formId = formId, captureId = captureId))
}
