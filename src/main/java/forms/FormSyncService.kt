package forms

/** The upload of captured forms under the name AppService imports. */
typealias FormSyncService = app.sync.FormSyncService
