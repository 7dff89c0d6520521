package app.model2

/** The catalog-item field's answer, under the name the field uses. */
typealias FormState = app.metadata.MetadataPayload
