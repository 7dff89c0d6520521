package app.drafts

/** A sub-form capture as FormSyncService.syncDraft stores it. */
typealias SubFormDraft = app.records.SubFormCapture
