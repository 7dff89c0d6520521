/*
 * Writes one metadata entry back into its view by comparing its key with the three key strings.
 * Distance and record id fill their inputs, in-water checks Yes when isTruthyString accepts the
 * value and No otherwise, and any other key is ignored.
 */
package app.ui.subform

import app.binding.FormBinding
import app.model3.Metadata
import app.util.isTruthyString

class ViewUpdater(
    private val status: Metadata,
    private val fragment: SubFormFragment,
    private val binding: FormBinding
) {

    fun update() {
        val key = status.key

        when (key) {
            fragment.getString(R.string.key_distance) ->
                binding.distanceInput.setText(status.value)

            fragment.getString(R.string.key_in_water) -> {
                val target = if (isTruthyString(status.value)) {
                    binding.inWaterYes
                } else {
                    binding.inWaterNo
                }
                binding.inWaterGroup.check(target.id)
            }

            fragment.getString(R.string.key_record_id) ->
                binding.recordIdInput.setText(status.value)
        }
    }
}
