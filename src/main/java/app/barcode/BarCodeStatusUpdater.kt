/*
 * Sets the status label from refreshed data. Optional shows when the field isn't required. Pending
 * shows when the code or the format is blank, and edited shows otherwise. It then flags whether
 * the code differs from the first one recorded.
 */
package app.barcode

import app.binding.SubFormBarCodeBinding
import app.payload.CodePayload

internal suspend fun SubFormFragment.updateStatus(binding: SubFormBarCodeBinding) {
    // Nothing changes, wasTextEdited included, when refreshData returns something other than a
    // CodePayload.
    val item = refreshData() as? CodePayload ?: return

    val required = item.isRequired
    val value = item.code

    when {
        !required -> {
            binding.status.setText(app.ui.R.string.label_optional)
            binding.status.setBackgroundResource(R.drawable.bg_align_center)
        }

        value.isBlank() -> {
            binding.status.setText(app.ui.R.string.label_pending)
            binding.status.setBackgroundResource(R.drawable.bg_pending_media)
        }

        item.format.isBlank() -> {
            binding.status.setText(app.ui.R.string.label_pending)
            binding.status.setBackgroundResource(R.drawable.bg_pending_media)
        }

        value.isNotBlank() && item.format.isNotBlank() -> {
            binding.status.setText(app.ui.R.string.label_edited)
            binding.status.setBackgroundResource(R.drawable.bg_edited_media)
        }
    }

    // lastCode is the first code handleEntry saw, so a first code of A1 and a current value of A2
    // give true.
    wasTextEdited = lastCode != value
}
