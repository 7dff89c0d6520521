/*
 * Fills an evidence row from a PhotoEvidenceUi. The status string and the completed percentage
 * decide which progress bar, percentage or error text, detail text, icon and text color appear.
 */
package app.ui.progress

import android.view.View
import app.binding.EvidenceRowBinding as MultiLayoutBinding
import app.ui.util.resolveThemeColor
import k1.f0_2
import ui.photoevidence.PhotoEvidenceUi

class TransferStatusViewHolder(val binding: MultiLayoutBinding) :
    f0_2(binding.root) {

    /**
     * Takes a theme attribute id, not a color resource, and returns the color that attribute
     * resolves to in the row's context.
     */
    fun resolveColor(attr: Int): Int = binding.root.context.resolveThemeColor(attr)

    fun bind(info: PhotoEvidenceUi) {

        binding.imageView.setImageResource(R.drawable.cam)
        binding.listView.compoundDrawablePadding = 12

        val statusText = info.status
        // The match is exact, so only the upper-case FAILED takes the error layout.
        val isFailed = statusText == "FAILED"
        if (isFailed) {
            binding.actionView.visibility = View.INVISIBLE
            binding.listView.setText(R.string.connection_error)
            binding.contentView.text = ""
        } else {
            // The progress bar only shows while the transfer is still running.
            if (info.completed < 100) {
                // For example, completed 42 shows the bar at 42, the label 42%, and the uploaded
                // byte text below it.
                binding.actionView.visibility = View.VISIBLE
                binding.actionView.setProgress(info.completed, true)
                binding.listView.text = buildString {
                    append(info.completed)
                    append("%")
                }
                binding.contentView.text = info.uploadedBytes
            } else {
                // At 100 or above the bar is hidden, and the detail shows createAt and
                // uploadedBytes on two lines.
                binding.actionView.visibility = View.INVISIBLE
                binding.listView.text = buildString {
                    append(info.completed)
                    append("%")
                }
                binding.contentView.text = buildString {
                    append(info.createAt)
                    append("\n")
                    append(info.uploadedBytes)
                }
            }
        }
        // A blank observation falls back to the unknown-evidence string. If a or its context is
        // null, the title is set to null.
        binding.titleView.text =
            info.observation.takeIf { !it.isBlank() } ?: a?.context?.getString(
                R.string.unknown_evidence
            )
        val colorId: Int
        val drawableId: Int
        // This is chosen separately from the layout above. SENT and COMPLETED get the success
        // icon, FAILED gets the error icon, and any other status gets the clock.
        when (statusText) {
            "SENT", "COMPLETED" -> {
                colorId = R.attr.colorOnPrimaryFixedVariant
                drawableId = R.drawable.ic_successfully
            }

            "FAILED" -> {
                colorId = R.attr.colorError
                drawableId = R.drawable.ic_baseline_error_outline_24
            }

            else -> {
                colorId = R.attr.colorOnPrimaryContainer
                drawableId = R.drawable.outline_access_time_24

            }
        }
        val colorRes = resolveColor(colorId)
        binding.listView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0)
        binding.listView.setTextColor(colorRes)
    }
}
