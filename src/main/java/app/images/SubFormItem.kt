package app.images

import android.net.Uri

/**
 * An image picked for a sub-form (a scanned page or a gallery image), with the capture it belongs
 * to, where it was taken and its observation; mediaPath is the stored file's path once saved.
 */
data class SubFormItem(
    val uri: Uri,
    val mediaPath: String,
    val formId: Long,
    val subFormId: Long,
    val captureId: String,
    val activityId: Long,
    val repeaterGroupId: String,
    val required: Boolean,
    val latitude: Double,
    val longitude: Double,
    val observation: String?
)
