package app.coroutine

import database.CoroutineUtils
import tellatra.SubFormQuery

// Loads the stored sub-forms, then fetches and writes the answers of each one.
internal suspend fun FormSyncService.syncItems(
    startTime: Long,
    campaignId: String
): List<String> {
    val iocontext = ioContext
    val subFormEntities =
        CoroutineUtils.performQuery(SubFormQuery(startTime, iocontext), iocontext.database, readOnly = true, transaction = false)
    // One fetch per sub-form, run in sequence; no stored sub-forms gives an empty list, otherwise
    // all answers flattened together.
    return subFormEntities.map { subFormEntity ->
        val result = formRepository.fetchForApp(subFormEntity.id, campaignId, "")
        answerWriter.prepare(subFormEntity, result, campaignId, "")
        answerWriter.buildAnswers()
    }.flatten()
}

/** Loads the sub-forms of form [formId] with the answers captured under [captureId]. */
class ItemSyncTask(private val service: FormSyncService, private val formId: Long, private val captureId: String) {
    suspend fun run(): List<app.forms.model.CapturedSubFormUi> =
        service.mapAnswers(app.api.FormArguments(formId = formId, captureId = captureId))
}
