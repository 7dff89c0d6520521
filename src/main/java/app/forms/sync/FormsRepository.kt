/*
 * Gathers form data for the UI from the local Room database, a remote API and a sync repository.
 * Local lists come from runQuery calls whose results are cast to entity lists and mapped into UI
 * models, with activity names taken from the catalog DAO. fetchForms prefers stored forms and
 * downloads, inside a database transaction, only when forced or when nothing is stored. A missing
 * activity or an unformattable date is shown as "N/D" instead of failing.
 */
package app.forms.sync

import app.account.db.AccountDao
import app.activity.entity.ActivityFormRecord
import app.api.FormUi
import app.api.PendingFormUi
import app.capture.db.ChatQuery
import app.capture.db.FormDao
import app.coroutine2.AppDatabase
import app.crashreport.CapturedFormQuery
import app.crashreport.CapturedFormQuery2
import app.crashreport.ConfigFetcher
import app.database.runQuery
import app.forms3.CapturedFormEntity
import app.logging.logError
import app.remote.ApiService
import app.strings.normalized
import app.sync.FormSyncRepository
import app.tasks.await
import app.util.countByCode
import androidx.room.withTransaction
import com.solbeno.domain.models.forms.FormStatus
import forms.completed.CompletedFormUi
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

class FormsRepository(
    private val localSource: AppDatabase,
    private val remoteSource: AccountDao,
    private val apiClient: ApiService,
    val syncService: FormSyncRepository,
    private val ids: ConfigFetcher
) {
    /**
     * Runs the FormDao query with the given age limit, keeps only each record's formId, and hands
     * that id list to the sync repository, returning its result untyped.
     */
    suspend fun loadIdsSince(maxAgeDays: Long): Any? {
        return syncService.getFormsByIds(
            ArrayList((runQuery(FormDao(10, maxAgeDays), syncService.formDao.database, true, false) as List<ActivityFormRecord>).map { it.formId })
        )
    }

    /**
     * Builds one CompletedFormUi per row of the CapturedFormQuery run with COMPLETE and
     * UPLOAD_FAILED, in the order the query returns them.
     */
    suspend fun syncForms(): List<CompletedFormUi> {
        val result = mutableListOf<CompletedFormUi>()
        (runQuery(
            CapturedFormQuery(ids, FormStatus.COMPLETE, FormStatus.UPLOAD_FAILED, 1), ids.database, true, false
        ) as List<CapturedFormEntity>).forEach { form ->
            val activity = localSource.getCatalogDao().getActivity(form.activityId)
            // The count is looked up per captureId, so forms sharing a capture id get the same
            // count. A missing activity is shown as "N/D".
            val count = ids.countByCode(form.captureId)
            result.add(
                CompletedFormUi(
                    form.formId,
                    form.name,
                    activity?.name ?: "N/D",
                    form.status,
                    form.captureId,
                    count,
                    form.total,
                    true
                )
            )
        }
        return result
    }

    suspend fun fetchForms(forceRefresh: Boolean): List<FormUi> {

        // Downloads the forms and stores them; falls back to the stored forms on failure or missing data.
        val block: suspend () -> List<FormUi> = {
            val api = apiClient.getEvidenceFormsApi()
            val list = try {
                // The device id is sent as the token for the forms request.
                val token = remoteSource.deviceId()
                val actual = api.getFormsData(token)
                val response = actual.await().body()
                // With a body, catalogs are saved before the forms are synced, both inside the
                // surrounding transaction. A null body falls back to the stored forms.
                if (response != null) {
                    syncService.saveCatalogs(response.catalogs)
                    syncService.syncForms(response.forms, true)
                } else {
                    syncService.getForms()
                }
            } catch (e: Exception) {
                // Any exception, whether from the network or from storage, is logged and answered
                // with the stored forms, so callers get no error from this path.
                e.logError()
                syncService.getForms()
            }
            list ?: syncService.getForms()
        }

        // With forceRefresh the download always runs. Otherwise stored forms are returned as is,
        // so 3 stored forms come back with no network call, and the download runs only when none
        // are stored.
        if (forceRefresh) {
            return localSource.withTransaction(block)
        }
        val local = syncService.getForms()
        return if (local.isEmpty()) localSource.withTransaction(block) else local
    }

    /**
     * Maps the rows of the INCOMPLETE query to PendingFormUi, formatting the capture start date
     * for display.
     */
    suspend fun getIncompleteForms(): List<PendingFormUi> {
        return (runQuery(
            CapturedFormQuery2(ids, FormStatus.INCOMPLETE, 0), ids.database, true, false
        ) as List<CapturedFormEntity>).map { form ->

            PendingFormUi(
                id = form.formId,
                name = form.name,
                description = form.comments,
                status = form.status,
                captureId = form.captureId,
                quantityCaptured = form.quantityCaptured,
                total = form.total,
                activityId = form.activityId,
                captureStartDate = try {
                    // Uses the medium localized style in the Spanish (Mexico) locale, then
                    // normalizes the text. Any exception while formatting falls to the catch
                    // below.
                    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
                        .withLocale(Locale("es", "MX"))
                        .format(form.captureStartDate)
                        .normalized()
                } catch (e: Exception) {
                    e.logError()
                    "N/D"
                }
            )
        }
    }

    /**
     * Same mapping as getIncompleteForms, but the rows come from ChatQuery built from the search
     * text.
     */
    suspend fun searchForms(query: String): List<PendingFormUi> {
        return (runQuery(
            ChatQuery(query, 8, ids), ids.database, true, false
        ) as List<CapturedFormEntity>).map { form ->

            PendingFormUi(
                id = form.formId,
                name = form.name,
                description = form.comments,
                status = form.status,
                captureId = form.captureId,
                quantityCaptured = form.quantityCaptured,
                total = form.total,
                activityId = form.activityId,
                captureStartDate = try {
                    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
                        .withLocale(Locale("es", "MX"))
                        .format(form.captureStartDate)
                        .normalized()
                } catch (e: Exception) {
                    // The exception is logged, and the form is still listed with "N/D" as its
                    // date.
                    e.logError()
                    "N/D"
                }
            )
        }
    }
}
