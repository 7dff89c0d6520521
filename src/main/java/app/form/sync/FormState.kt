package app.form.sync

/** The catalog-item field's answer (its metadata entries), as SyncTask stores it. */
typealias FormState = app.metadata.MetadataPayload
