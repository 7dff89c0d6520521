/*
 * Updates the status label text and background from the owner's freshly rebuilt payload, then
 * recomputes the owner's changed flag.
 */
package app.attach

import app.binding.SubFormQrCodeBinding as ItemBinding
import app.payload.CodePayload
import util.StringUtils

/**
 * Being a suspend function type, it can be passed wherever a suspend binding block is expected;
 * invoke simply delegates to update.
 */
class StatusTextUpdater(private val owner: AttachmentField) : suspend (ItemBinding) -> Unit {
    override suspend fun invoke(binding: ItemBinding) = update(binding)

    suspend fun update(binding: ItemBinding) {
        // A null or non-CodePayload result leaves both the label and the changed flag untouched.
        owner.refreshData().let { payload -> if (payload is CodePayload) {
            val required = payload.isRequired
            val result = payload.code
            val status = payload.format

            if (!required) {
                binding.statusLabel.setText(R.string.form_status_optional)
                binding.statusLabel.setBackgroundResource(R.drawable.status_label_light)
            } else if (StringUtils.isBlank(result) || StringUtils.isBlank(status)) {
                binding.statusLabel.setText(R.string.form_status_incomplete)
                binding.statusLabel.setBackgroundResource(R.drawable.status_label_dark)
            } else if (!StringUtils.isBlank(result) && !StringUtils.isBlank(status)) {
                binding.statusLabel.setText(R.string.form_status_complete)
                binding.statusLabel.setBackgroundResource(R.drawable.status_label_highlight)
            }

            // For example, storedId "A" and current code "B" give true. Typing back to "A" gives
            // false.
            owner.changed = (owner.storedId != result)
        } }
    }
}
