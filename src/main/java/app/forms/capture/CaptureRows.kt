package app.forms.capture

/** One photo of a multi-photo sub-form's row: how many photos the sub-form holds, and this one's file. */
data class GalleryItem(val count: Int, val path: String)

/** The kind of a sub-form by its watermark (Metadata sub-forms need their conditions met). */
typealias SubFormKind = app.api.WatermarkType
