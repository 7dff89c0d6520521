package app.coroutine

import app.answers.AnswerWriter
import app.api.FormArguments
import app.api.FormEvent
import app.data.entity.SubFormEntity
import app.forms.model.CapturedSubFormUi
import app.forms3.CapturedFormEntity
import app.forms3.CapturedSubFormEntity
import app.handlers.StatusHandler
import java.time.LocalDateTime

/*
 * The names FormSyncService reads on the entities, the arguments and its helpers, handed on to
 * the members that hold them.
 */

/** The capture a captured sub-form belongs to. */
internal val CapturedSubFormEntity.formUuid: String get() = captureId
internal val CapturedSubFormEntity.subFormType: Int get() = type
internal val CapturedSubFormEntity.updatedAt: LocalDateTime get() = updateDated

/** How many sub-forms of the capture are captured, and how many the form has. */
internal val CapturedFormEntity.retryCount: Int get() = quantityCaptured
internal val CapturedFormEntity.totalSubForms: Int get() = total

internal val SubFormEntity.mandatory: Boolean get() = isMandatory
internal val SubFormEntity.position: Int get() = order

/** The form, the capture and the repeater subgroup of the arguments. */
internal val FormArguments.selected: Long get() = formId
internal val FormArguments.draft: String get() = captureId
internal val FormArguments.base64String: String get() = repeaterSubGroupId

/** Drops the stored answers of sub-form [subFormId] (type [type]) of capture [captureId]. */
internal suspend fun StatusHandler.onRequest(captureId: String, type: Int, subFormId: Long) {
    onRetry(captureId, type, subFormId)
}

/** Stores the answer [event] when it is of this store's kind. */
internal suspend fun StatusHandler.onEvent(event: FormEvent) {
    onStream(event)
}

/** The row of the sub-form bound last. */
internal suspend fun AnswerWriter.build(): CapturedSubFormUi = loadStatus()

/** The row of a captured sub-form, carrying the upload state of its files as its data. */
internal suspend fun AnswerWriter.answersOf(entity: CapturedSubFormEntity): List<CapturedSubFormUi> =
    listOf(
        CapturedSubFormUi(
            entity.subFormId, entity.formId, entity.name, entity.order, entity.type,
            buildItems(entity), entity.status, entity.updateDated, true
        )
    )
