/*
 * Saves incoming form events as pending database rows, using the mode to pick the row kind. With
 * mode 0, each FormState becomes one MetadataEntity stored through AnalyticsFetcher. With any
 * other mode, each code in a MultiCodePayload becomes its own MultiCodesEntity stored through
 * ReportFetcher. onUpload marks code rows as uploaded, and onRetry deletes a task's rows when the
 * error matches the mode's value. Because the repository is typed Any and cast in each branch, the
 * caller must pass the fetcher that matches the mode, or the cast throws ClassCastException.
 */
package app.form.sync

import api.ResponseHandler
import app.api.FormEvent
import app.code.CodeFetchCoroutine
import app.crashreport.AnalyticsFetcher
import app.crashreport.ReportFetcher
import app.database.DbTransactions
import payload.MultiCodePayload
import app.util3.AppUtils
import entities2.MetadataEntity
import entities2.MultiCodesEntity

class SyncTask(
  private val repository: Any,
  private val mode: Int,
) : ResponseHandler {

  override suspend fun onRequest() = AppUtils.zero()

  override suspend fun onStream(item: FormEvent) {
    when (mode) {
      0 -> {
        // The safe cast makes events of any other type a silent no-op.
        val data = item as? FormState ?: return
        // distinctBy keeps the first option for each key, so options with keys a, b, a are stored
        // as a, b.
        val payload =
          MetadataEntity(
            data.itemId,
            data.title,
            data.options.distinctBy { it.key },
            data.subFormId,
            data.captureId,
            data.repeaterSubGroupId,
            data.latitude,
            data.longitude,
          )
        val dao = repository as AnalyticsFetcher
        // Write inside a transaction (not read-only).
        DbTransactions.perform({ connection -> dao.insertPending(connection, payload) }, dao.db, false, true)
      }

      else -> {
        val payload = item as? MultiCodePayload ?: return
        // Each code gets its own perform call, so a payload with three codes makes three separate
        // inserts.
        for (code in payload.codes) {
          // Each row gets a fresh random UUID, and its remaining fields start empty or zero.
          val entity =
            MultiCodesEntity(
              code.code,
              code.format,
              code.uri.toString(),
              code.subFormId,
              code.captureId,
              code.repeaterSubGroupId,
              code.latitude,
              code.longitude,
              java.util.UUID.randomUUID().toString(),
              "",
              "",
              "",
              0L,
              0L,
              0,
              "",
              "",
            )
          val dao = repository as ReportFetcher
          DbTransactions.perform({ connection -> dao.insertPending(connection, entity) }, dao.db, false, true)
        }
      }
    }
  }

  override suspend fun onUpload(
    taskId: String,
    subFormId: Long,
    captureId: String,
    formId: String,
  ) {
    when (mode) {
      // Metadata rows need no step on upload.
      0 -> {}
      else -> {
        val dao = repository as ReportFetcher
        DbTransactions.perform(
          { connection -> markCodeUploaded(connection, subFormId, captureId, taskId) },
          dao.db,
          false,
          true,
        )
      }
    }
  }

  /**
   * When the error matches the mode's value (16 for metadata, 10 for codes), this returns
   * perform's result after deleting that table's rows for the task. Otherwise it returns 0.
   */
  override suspend fun onRetry(taskId: String, error: Int, attempt: Long): Any? =
    when (mode) {
      0 ->
        if (error == 16) {
          val dao = repository as AnalyticsFetcher
          DbTransactions.perform({ connection -> deleteCodeRows(connection, "Metadata", taskId, attempt) }, dao.db, false, true)
        } else 0
      else ->
        if (error == 10) {
          val dao = repository as ReportFetcher
          DbTransactions.perform({ connection -> deleteCodeRows(connection, "MultiCodes", taskId, attempt) }, dao.db, false, true)
        } else 0
    }
}
