package app.media

import android.content.Context
import android.net.Uri

/**
 * Renders value as a code image of format (a zxing format name) and saves it as codes/resource-id.jpg
 * (MediaUtils.createBarcode): null for blank text, Uri.EMPTY when it can't be made.
 */
suspend fun Context.createBarcode(resource: Long, value: String, format: String, id: String): Uri? =
    MediaUtils.createBarcode(this, resource, value, format, id)
