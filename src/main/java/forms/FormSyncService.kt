package forms

/** The upload of captured forms (FormSyncManager) under the name AppService imports. */
typealias FormSyncService = app.sync.SynFormsService
