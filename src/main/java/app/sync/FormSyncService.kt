package app.sync

/** The upload of completed forms under the name the view models and DI use; its one implementation is app.worker.FormSyncManager. */
typealias FormSyncService = SynFormsService
