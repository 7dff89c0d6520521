/*
 * Takes a form event that is a CodePayload, keeps it on the root tag for later regeneration, and
 * records the first code seen. It then updates the form on the main thread with an image uri.
 */
package app.barcode

import app.api.FormEvent
import app.binding.SubFormBarCodeBinding
import app.media.createBarcode
import app.payload.CodePayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SubFormFragment.handleEntry(item: FormEvent, binding: SubFormBarCodeBinding) {
    if (item !is CodePayload) return

    binding.root.setTag(R.id.mediaImage, item)

    if (lastCode == null) lastCode = item.code

    val path = item.uri.path
    // A null or blank uri path falls back to creating a barcode image, which is null when there is
    // no context.
    val target = if (path != null && !path.isBlank()) item.uri else context?.createBarcode(item.subFormId, item.code, item.format, item.captureId)

    withContext(Dispatchers.Main) {
        updateForm(binding, item, target)
    }
}
