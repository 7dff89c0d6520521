/*
 * Keeps captured form data in step with the form definitions. It stores each sub-form draft and
 * its captured parent form, works out a form's overall status from its captured sub forms, and
 * builds the rows for the sub-form list. It also passes captured sub forms through eight status
 * handlers before deleting them. The one answerWriter is shared by every load, so each bind and
 * build pair runs under answerLock. Handlers always run in the same order, one to eight, and each
 * deletion comes only after all of them have finished.
 */
package app.coroutine

import app.activity.db.ActivityDao
import app.answers.AnswerWriter
import app.api.FormArguments
import app.api.FormEvent
import app.capture.db.CapturedFormDao
import app.capture.db.CapturedSubFormDao
import app.data.entity.SubFormEntity
import app.coroutine2.AppDatabase
import app.drafts.SubFormDraft
import app.forms3.CapturedFormEntity
import app.forms3.CapturedSubFormEntity
import app.forms.model.CapturedSubFormUi
import app.handlers.StatusHandler
import app.logging.reportError
import tellatra.FormDao
import tellatra.SubFormDao
import com.solbeno.domain.models.forms.FormStatus
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class FormSyncService @Inject constructor(
    val formDao: FormDao,
    val activityDao: ActivityDao,
    val subFormDao: SubFormDao,
    val capturedFormDao: CapturedFormDao,
    val capturedSubFormDao: CapturedSubFormDao,
    val answerWriter: AnswerWriter,
    val statusHandler1: StatusHandler,
    val statusHandler2: StatusHandler,
    val statusHandler3: StatusHandler,
    val statusHandler4: StatusHandler,
    val statusHandler5: StatusHandler,
    val statusHandler6: StatusHandler,
    val statusHandler7: StatusHandler,
    val statusHandler8: StatusHandler,
    val formConfig: AppDatabase
) {
    // Held over each bind and build of the shared answerWriter, so loads running at once (the
    // sub-form list reloads as a field saves and again as it closes) don't bind over each other.
    val answerLock = Mutex()

 /**
  * Walks every captured sub form, whatever form it belongs to. There is no catch here, so if a
  * handler or DAO call throws, the exception reaches the caller and both deleteAll calls are
  * skipped, leaving the captured rows in place.
  */
 suspend fun syncAllAnswers() {
     // Run every handler for each captured sub form, then clear the captured data
     val uiList = capturedSubFormDao.getAll()
     for (subForm in uiList) {
         statusHandler1.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
         statusHandler2.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
         statusHandler3.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
         statusHandler4.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
         statusHandler5.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
         statusHandler6.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
         statusHandler7.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
         statusHandler8.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
     }
     // The form rows are cleared before the sub-form rows, and only after the loop has handled
     // every sub form.
     capturedFormDao.deleteAll()
     capturedSubFormDao.deleteAll()
 }


    /**
     * Checks run in priority order, and the first match wins. Example: there are 4 definitions, 2
     * of them mandatory, and both mandatory sub forms plus one optional one are COMPLETE. That
     * gives 3 captured against 4 total, so the result is not COMPLETE. Both mandatory ones are
     * captured (2 == 2), so the result is MANDATORY_COMPLETE.
     */
    suspend fun computeFormStatus(
        parentId: Long,
        formId: String
    ): FormStatus {
        val subFormDefinitions: List<SubFormEntity> = subFormDao.getSubFormsByFormId(parentId)
        val subForms: List<CapturedSubFormEntity> = capturedSubFormDao.getByFormUuid(formId)

        // A single sub form that needs an update overrides every other status, even if all the
        // others are done.
        if (subForms.any { it.status == SubFormStatus.NEEDS_UPDATE })
            return FormStatus.NEEDS_UPDATE

        // Only these three statuses count as captured. Rows with any other status are ignored by
        // the later checks.
        var captureSubForm = subForms.filter {
            it.status == SubFormStatus.COMPLETE ||
                    it.status == SubFormStatus.MANDATORY_COMPLETE || it.status == SubFormStatus.OPTIONAL }

        var mandatorySubFormsStatus = subFormDefinitions
           .filter { it.mandatory }.map { it.id }

        // Keeps the captured ids that match a mandatory definition id. Duplicate captured rows for
        // one id would each be counted.
        val capturedMandatory = captureSubForm.map { it.subFormId }.filter { it in mandatorySubFormsStatus }
        println("Captured_x: ${captureSubForm.size} - MandatoryCaptured: ${capturedMandatory.size} Mandatory: ${mandatorySubFormsStatus.size}   Total: ${subFormDefinitions.size} ")
        // Returns UnCapturedData only when nothing is mandatory and nothing is captured. If
        // nothing is mandatory but something is captured, the count check below gives 0 == 0,
        // which returns MANDATORY_COMPLETE unless every sub form is captured.
        if (mandatorySubFormsStatus.isEmpty() && captureSubForm.isEmpty())
            return FormStatus.UnCapturedData
        // Compares counts, not ids. Captured rows whose ids are missing from the definitions still
        // count toward this total.
        if (captureSubForm.size == subFormDefinitions.size)
            return FormStatus.COMPLETE
        if (capturedMandatory.size == mandatorySubFormsStatus.size)
            return FormStatus.MANDATORY_COMPLETE
         return  FormStatus.INCOMPLETE

    }





    /**
     * Runs the handlers for one captured sub form, deletes it, and then counts down the parent
     * form's retryCount.
     */
    suspend fun updateCaptureState(capturedFormId: Long, formId: String) {
        try {
            var captureForm  = capturedSubFormDao.findSubForm(capturedFormId, formId, "")
            if (captureForm != null) {
                statusHandler1.onRequest(captureForm.formUuid, captureForm.subFormType, captureForm.subFormId)
                statusHandler2.onRequest(captureForm.formUuid, captureForm.subFormType, captureForm.subFormId)
                statusHandler3.onRequest(captureForm.formUuid, captureForm.subFormType, captureForm.subFormId)
                statusHandler4.onRequest(captureForm.formUuid, captureForm.subFormType, captureForm.subFormId)
                statusHandler5.onRequest(captureForm.formUuid, captureForm.subFormType, captureForm.subFormId)
                statusHandler6.onRequest(captureForm.formUuid, captureForm.subFormType, captureForm.subFormId)
                statusHandler7.onRequest(captureForm.formUuid, captureForm.subFormType, captureForm.subFormId)
                statusHandler8.onRequest(captureForm.formUuid, captureForm.subFormType, captureForm.subFormId)
            }
            // The delete runs even when no matching sub form was found.
            capturedSubFormDao.deleteSubForm(formId, capturedFormId)
//            update retry count
            val capturedForm = capturedFormDao.getByUuid(formId)
            if (capturedForm == null) return
            // Example: a retryCount of 3 becomes 2 and is stored back, while a retryCount of 1
            // becomes 0 and the captured form row is deleted.
            val retryCount = capturedForm.retryCount -1
            if (retryCount <= 0) {
                capturedFormDao.deleteByUuid(formId)
            } else {
                capturedFormDao.updateCapturedCount(capturedForm.formId, capturedForm.captureId, retryCount)
            }
        } catch (e: Exception) {
            // Any failure is reported and swallowed, so the remaining steps inside the try are
            // skipped and the caller is not told.
            reportError(e)
        }
    }
    /**
     * Does the same work as syncAllAnswers but for one form uuid. Here failures are caught and
     * reported instead of being thrown.
     */
    suspend fun saveAnswers(scope: String) {
        try {
            println()
            val subForms = capturedSubFormDao.getByFormUuid(scope)
            for (subForm in subForms) {
                statusHandler1.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
                statusHandler2.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
                statusHandler3.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
                statusHandler4.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
                statusHandler5.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
                statusHandler6.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
                statusHandler7.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
                statusHandler8.onRequest(subForm.formUuid, subForm.subFormType, subForm.subFormId)
            }
            // Both deletes run only after every sub form has passed through all eight handlers. A
            // handler failure therefore leaves this form's rows in place.
            capturedFormDao.deleteByUuid(scope)
            capturedSubFormDao.deleteByFormUuid(scope)
        } catch (e: Exception) {
            reportError(e)
        }
    }

    /**
     * Maps the captured rows directly, without looking at the definitions or using answerWriter.
     * List order follows whatever the DAO returns.
     */
    suspend fun toUiEntries(scope: String): List<CapturedSubFormUi> {
        return capturedSubFormDao.getByFormUuid(scope).map {
            CapturedSubFormUi(
                it.subFormId,
                it.formId,
                it.name,
                0,
                it.subFormType,
                null,
                it.status,
                it.updatedAt,
                true
            )
        }
    }

    /**
     * Builds one row per sub-form definition of args.selected, combining it with any captured sub
     * form found for it.
     */
    suspend fun mapAnswers(args: FormArguments): List<CapturedSubFormUi> {
        val items: List<SubFormEntity> = subFormDao.getSubFormsByFormId(args.selected)
        return items.map {
            // bind and build share one answerWriter and are called as a pair for each item, so
            // keep them adjacent, in this order and under answerLock.
            val captured = capturedSubFormDao.findSubForm(it.id, args.draft, args.base64String)
            answerLock.withLock {
                answerWriter.bind(it, captured, args.draft, args.base64String)
                answerWriter.build()
            }
        }
    }

    /**
     * Flattens the answersOf results from each captured sub form, in DAO order, into one list. No
     * lock is taken around answerWriter here.
     */
    suspend fun collectAnswers(scope: String): List<CapturedSubFormUi> {
        val subFormEntities: MutableList<CapturedSubFormUi> = mutableListOf()
        val pending = capturedSubFormDao.getByFormUuid(scope)
        pending.forEach { entity ->
            subFormEntities.addAll(answerWriter.answersOf(entity))
        }
        return subFormEntities
    }

    /**
     * Builds one row for each sub form returned for formId and scope, using the same bind and
     * build pairing as mapAnswers.
     */
    suspend fun loadFormItems(formId: Long, parentId: String, valuesJson: String, scope: String): List<CapturedSubFormUi> {
        val subFormEntities: MutableList<CapturedSubFormUi> = mutableListOf()
        val pending = subFormDao.getSubForms(formId, scope)
        pending.forEach { entity ->
            val captured = capturedSubFormDao.findSubForm(entity.id, parentId, valuesJson)
            answerLock.withLock {
                answerWriter.bind(entity, captured, parentId, valuesJson)
                // The row is added inside the lock so that build reads exactly what this
                // iteration's bind wrote.
                subFormEntities.add(answerWriter.build())
            }
        }
        return subFormEntities

    }

    /**
     * When the form is captured for the first time, a captured form row is created before the sub
     * form is stored. Step 4 depends on that order.
     */
    suspend fun syncDraft(cfg: SubFormDraft) {
        // 1) Look up the captured form and the already stored sub form
        val active = capturedFormDao.getByUuid(cfg.formUuid)
        val existing = capturedSubFormDao.findSubForm(cfg.subFormId, cfg.formUuid, cfg.valuesJson)

        // 2) First capture of this form: create the captured form
        if (active == null) {
            // Activity ids of zero or less are treated as no activity and are skipped.
            if (cfg.activityId > 0L) {
                activityDao.markInProgress(cfg.activityId)
            }
            val totalSubForms = subFormDao.countByFormId(cfg.formId)
            // If the form definition is missing, the method stops before anything is stored. The
            // activity may already have been marked in progress by then.
            val form = formDao.getFormById(cfg.formId) ?: return
            capturedFormDao.insert(
                CapturedFormEntity(
                    cfg.formId,
                    form.name,
                    cfg.formUuid,
                    1,
                    totalSubForms,
                    "",
                    cfg.createdAt,
                    cfg.activityId,
                    cfg.formStatus,
                    cfg.createdAt
                )
            )
        }

        // 3) Update the stored sub form or insert a new one
        if (existing != null) {
            capturedSubFormDao.update(
                cfg.updatedAt,
                cfg.latitude,
                cfg.longitude,
                cfg.status,
                cfg.subFormId,
                cfg.formUuid
            )
        } else {
            // If the sub form definition is missing, nothing is inserted and the progress update
            // in step 4 is skipped.
            val subForm = subFormDao.getSubFormById(cfg.subFormId) ?: return
            capturedSubFormDao.insert(
                CapturedSubFormEntity(
                    cfg.subFormId,
                    subForm.name,
                    cfg.formId,
                    cfg.formUuid,
                    cfg.contentJson,
                    cfg.valuesJson,
                    cfg.latitude,
                    cfg.longitude,
                    cfg.createdAt,
                    cfg.updatedAt,
                    cfg.status,
                    subForm.position,
                    subForm.type
                )
            )
        }

        // 4) Count the sub form as captured unless it was already stored for this sub form id
        if (active == null) return
        // Returning early when active is null keeps the new captured form's initial values as they
        // are.
        var retryCount = active.retryCount
        // The result depends only on existing. If it is null, the count goes up. If it is
        // non-null, the count goes up only when its subFormId differs from cfg.subFormId. Example:
        // with retryCount 2 and no stored sub form, 3 is written.
        if ((retryCount <= 0 || retryCount >= active.totalSubForms || existing != null) && existing != null) {
            if (existing.subFormId != cfg.subFormId) {
                retryCount++
            }
        } else {
            retryCount++
        }
        capturedFormDao.updateProgress(retryCount, cfg.updatedAt, cfg.formId, cfg.formUuid)
    }

    /**
     * Passes the event to all eight handlers in order. A throw from one handler stops the ones
     * after it.
     */
    suspend fun runAllHandlers(cfg: FormEvent) {
        statusHandler1.onEvent(cfg)
        statusHandler2.onEvent(cfg)
        statusHandler3.onEvent(cfg)
        statusHandler4.onEvent(cfg)
        statusHandler5.onEvent(cfg)
        statusHandler6.onEvent(cfg)
        statusHandler7.onEvent(cfg)
        statusHandler8.onEvent(cfg)
    }

    /**
     * Returns true when at least one captured form row was updated, and false when updateStatus
     * reports zero rows.
     */
    suspend fun checkCaptureComplete(
        capturedFormId: Long,
        id: Long,
        formId: String
    ): Boolean {
        // The activity is marked completed before the status update and regardless of its result,
        // so it can be completed even when this method returns false.
        if (id > 0L) {
            activityDao.markCompleted(id)
        }
        // Marks the capture COMPLETE; true when a captured form matched.
        val completeCount = capturedFormDao.updateStatus(FormStatus.COMPLETE, capturedFormId, formId)
        return completeCount > 0
    }


}
