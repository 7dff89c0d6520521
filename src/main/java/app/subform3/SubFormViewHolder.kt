/*
 * Binds one sub-form row: the name goes in thirdView, a type-specific icon in firstView, a sent or
 * error mark in secondView and upload progress in fourthView, a circular indicator. bind sets the
 * name, icon and sent mark, then calls updateProgress. updateProgress picks determinate or
 * indeterminate progress by type, then hides the indicator once the upload is complete, sent or
 * failed.
 */
package app.subform3

import android.view.View
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import app.binding.CounterBinding
import app.subform2.ListItem
import app.subform2.SubFormSyncTrackingUi
import app.ui.adapters.BaseViewHolder
import app.ui.util.ViewUtils

/**
 * ViewHolder for sub-form items with sync status and progress tracking
 */
class SubFormViewHolder(private val binding: CounterBinding) : BaseViewHolder(binding.root) {

    /**
     * Read once at construction, before any bind, so it keeps the layout's original secondView
     * image; updateProgress restores it whenever the upload is not FAILED, undoing an error icon
     * left on a recycled holder.
     */
    private val sentDrawable = (binding.secondView as android.widget.ImageView).drawable

    /**
     * Binds sub-form data to the view
     */
    override fun bind(item: ListItem) {
        // Any other ListItem type makes this cast throw ClassCastException.
        val subForm = item as SubFormSyncTrackingUi
        with(binding) {
            (thirdView as android.widget.TextView).text = subForm.name

            // Show sent checkmark
            val isSent = subForm.status == SubFormStatus.SENT
            // updateProgress runs later and can still make secondView visible for an unsent form,
            // for example at progress 100 or uploadStatus FAILED.
            ViewUtils.setVisibleOrInvisible(secondView, isSent)
            // Type codes 12 to 15 and any unlisted value fall through to ic_form.
            val imageRes = when (subForm.type) {
                1 -> app.lifecyclecount.uikit.R.drawable.ic_ar
                2 -> app.lifecyclecount.uikit.R.drawable.ic_carregamento_nota
                3 -> app.lifecyclecount.uikit.R.drawable.ic_logradouro
                4 -> app.lifecyclecount.uikit.R.drawable.ic_nota_entrada
                5 -> app.lifecyclecount.uikit.R.drawable.ic_carregamento_nota_shadow
                6 -> app.lifecyclecount.uikit.R.drawable.ic_carregamento_corpo_nota
                7 -> app.lifecyclecount.uikit.R.drawable.ic_report
                8 -> app.lifecyclecount.uikit.R.drawable.ic_mobile_report
                9 -> app.lifecyclecount.uikit.R.drawable.ic_carregamento_pos
                10 -> app.lifecyclecount.uikit.R.drawable.ic_issue_report
                11 -> app.lifecyclecount.uikit.R.drawable.ic_rent_proof
                16 -> 2131231102
                else -> app.lifecyclecount.uikit.R.drawable.ic_form
            }
            (firstView as android.widget.ImageView).setImageResource(imageRes)

            // Runs after the sent mark is set, so its changes to secondView's visibility and image
            // win.
            updateProgress(subForm)

        }
    }

    /**
     * Updates progress indicator based on upload/sync state
     */
    fun updateProgress(subForm: SubFormSyncTrackingUi) {
        val type = subForm.type
        val progress = subForm.progress

        with(binding) {

            // Only types 2, 7, 8, 9 and 11 show determinate progress; every other type gets an
            // indeterminate spinner with track colour 0, which is transparent.
            when (type) {
                2, 11, 7, 8, 9 -> setupFourthProgressView(progress)

                else -> {
                    (fourthView as com.google.android.material.progressindicator.CircularProgressIndicator).setTrackColor(0)
                    (fourthView as com.google.android.material.progressindicator.CircularProgressIndicator).setVisibility(View.VISIBLE)
                    (fourthView as com.google.android.material.progressindicator.CircularProgressIndicator).isIndeterminate = true
                }
            }

            // Upload finished
            val uploadStatus = subForm.uploadStatus
            // The three checks below are not exclusive and run in order. For example, progress 100
            // with uploadStatus FAILED first hides the indicator, and the last check then swaps in
            // the error icon.
            if (progress == 100 || uploadStatus == "COMPLETED") {
                (fourthView as com.google.android.material.progressindicator.CircularProgressIndicator).setVisibility(View.INVISIBLE)
                (fourthView as com.google.android.material.progressindicator.CircularProgressIndicator).setProgress(ZERO_VALUE, false)
                // This shows the mark even when the form's status is not SENT.
                secondView.setVisibility(View.VISIBLE)
            }
            // Already completed/sent
            if (subForm.status == SubFormStatus.SENT) {
                (fourthView as com.google.android.material.progressindicator.CircularProgressIndicator).setVisibility(View.INVISIBLE)
                (fourthView as com.google.android.material.progressindicator.CircularProgressIndicator).setProgress(ZERO_VALUE, false)
                secondView.setVisibility(View.VISIBLE)
            }

            // Upload failed
            if (uploadStatus == "FAILED") {
                (fourthView as com.google.android.material.progressindicator.CircularProgressIndicator).setVisibility(View.INVISIBLE)
                (fourthView as com.google.android.material.progressindicator.CircularProgressIndicator).setProgress(ZERO_VALUE, false)
                (secondView as android.widget.ImageView).setImageResource(app.lifecyclecount.uikit.R.drawable.ic_erro)
                // Otherwise only the image is reset, and secondView keeps whatever visibility bind
                // or the checks above gave it.
                secondView.setVisibility(View.VISIBLE)
            } else {
                (secondView as android.widget.ImageView).setImageDrawable(sentDrawable)
            }
        }
    }

    /**
     * Configures the fourth progress view to show determinate progress
     */
    private fun CounterBinding.setupFourthProgressView(progress: Int) {
        (fourthView as com.google.android.material.progressindicator.CircularProgressIndicator).apply {
            // The track colour is resolved from the current theme on each call.
            setTrackColor(
                with(ViewUtils) { root.context.resolveThemeColor(android.R.attr.textColorSecondaryInverse) }
            )
            isIndeterminate = false
            setVisibility(View.VISIBLE)
            // progress is compared with 100 in updateProgress, so it is treated on a 0 to 100
            // scale; the change animates.
            setProgress(progress, true)
        }
    }

    companion object {
        /**
         * Resets the indicator without animation, so a finished row does not keep or animate an
         * old value.
         */
        const val ZERO_VALUE = 0

    }
}
