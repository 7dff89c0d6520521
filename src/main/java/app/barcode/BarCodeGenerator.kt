/*
 * Rebuilds a CODE_128 barcode from the edited text, using the sub-form and capture ids of the
 * payload that handleEntry stored on the root tag. It then applies the uri on the main thread.
 */
package app.barcode

import app.media.createBarcode
import app.payload.CodePayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SubFormFragment.generateBarcode(code: CharSequence) {
    val payload = binding?.root?.getTag(R.id.mediaImage) as? CodePayload ?: return
    val uri = context?.createBarcode(payload.subFormId, code.toString(), "CODE_128", payload.captureId)

    withContext(Dispatchers.Main) { applyUri(uri) }
}
