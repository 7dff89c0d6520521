package app.sync

/** The form sync of the activities; built by the dependency graph on the forms kept on the device. */
class FormSyncService(val repository: FormSyncRepository)
