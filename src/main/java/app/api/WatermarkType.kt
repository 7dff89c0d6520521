package app.api

/** Kind of watermark a sub-form prints on its photos: plain text, the values of other fields, or none. */
enum class WatermarkType {
    Normal,
    Metadata,
    None,
}
