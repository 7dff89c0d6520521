package app.catalog2

/** A key/value metadata item of a catalog entry, under the name the catalog queries use. */
typealias SubformMetadataDS = app.model3.Metadata
