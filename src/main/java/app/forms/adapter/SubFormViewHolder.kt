/*
 * RecyclerView holder for one of several sub-form row layouts, with kind recording which
 * constructor built it (0 to 4). The bind methods cast binding to ActivityHeaderBinding, so they
 * must only be called on holders built from a header binding; any other kind throws
 * ClassCastException. bindStatusTint picks a tint from the activity status, while bindProgress
 * fills the title, subtitle, progress bar and failure label from the sent and total counts.
 */
package app.forms.adapter

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.activity.model.ActivityMapUi
import app.activity.model.ActivityRequest
import app.activity.model.CompletedActivityUi
import app.ui.util.ViewUtils
import com.solbeno.domain.models.forms.FormStatus
import com.solbeno.presentation.R
import app.binding.ActivityHeaderBinding
import app.binding.CardBinding
import app.binding.FrameTextBinding
import app.binding.ImageEditBinding

class SubFormViewHolder private constructor(
    val binding: ViewBinding,
    val kind: Int
) : RecyclerView.ViewHolder(binding.root) {

    constructor(binding: FrameTextBinding) : this(binding, kind = 0)

    /**
     * The Byte argument only separates this overload from the one-argument header constructor, so
     * this one gives kind 1 rather than 3.
     */
    constructor(binding: ActivityHeaderBinding, marker: Byte) : this(binding, kind = 1)

    constructor(binding: ImageEditBinding) : this(binding, kind = 2)

    constructor(binding: ActivityHeaderBinding) : this(binding, kind = 3)

    constructor(binding: CardBinding) : this(binding, kind = 4)

    private fun resetState() {

    }

    private fun detachListeners() {

    }

    private fun clearPending() {

    }

    fun bindStatusTint(activity: ActivityMapUi) {
        val context = itemView.context
        // Status -1 gives the success color and 0 the warning color; any status other than -1, 0
        // or 1 falls back to a fixed hex color.
        val color = when (activity.status) {
            -1 -> ViewUtils.resolveThemeColor(context, R.attr.color_success_500)

            0 -> ViewUtils.resolveThemeColor(context, R.attr.color_warning_500)

            1 -> ViewUtils.resolveThemeColor(context, 2130969721)

            else -> Color.parseColor("#6043FD")
        }
        (binding as ActivityHeaderBinding).progressIndicator.background.setTint(color)
    }

    fun bindProgress(activity: CompletedActivityUi) {
        val b = binding as ActivityHeaderBinding
        b.subtitleText.text = b.root.context?.getString(R.string.progress_rejected_subform_subtitle)
            ?.format(activity.sent, activity.total) ?: ""
        (b.progressIndicator as com.google.android.material.progressindicator.LinearProgressIndicator).apply {
            // A sent count of zero or less shows an indeterminate bar instead of a fill level.
            isIndeterminate = activity.sent <= 0
            max = activity.total
            // Animates only while incomplete: sent 3 of 5 animates and shows the rejected title in
            // the warning color, while 5 of 5 jumps straight to full and shows the all-fixed title
            // in the success color.
            setProgress(activity.sent, activity.sent != activity.total)
            val (text, color) = when (activity.sent) {
                activity.total -> b.root.context.getString(R.string.progress_rejected_subform_all_fixed) to
                        ViewUtils.resolveThemeColor(b.root.context, R.attr.color_success_500)
                else -> b.root.context.getString(R.string.progress_rejected_subform_rejected) to
                        ViewUtils.resolveThemeColor(b.root.context, R.attr.color_warning_500)
            }
            b.titleText.text = text
            setIndicatorColor(color)
            ViewUtils.setVisibleOrInvisible(b.tertiaryText, activity.status == FormStatus.UPLOAD_FAILED)
        }
    }

    fun bindSignature(activity: ActivityRequest) {
    }

}
