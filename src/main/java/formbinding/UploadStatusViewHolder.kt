/*
 * Wraps one of three item bindings and renders upload progress for a completed form. Each
 * constructor records which binding type it received as a private variant. bindForm draws only for
 * the upload-status variant, and the recycle and action callbacks do nothing.
 */
package formbinding

import F1.a_2
import com.solbeno.domain.models.forms.FormStatus
import com.solbeno.presentation.R
import databinding.FormItemBinding
import databinding.PlaceholderItemBinding
import databinding.UploadStatusItemBinding
import app.forms.FormsAction
import k1.f0_2
import forms.completed.CompletedFormUi
import app.ui.util.ViewUtils

class UploadStatusViewHolder : f0_2 {
    /**
     * Set once by the constructor that ran; it is the only guard before binding is cast in
     * bindForm.
     */
    private val variant: Int
    private val binding: a_2

    constructor(binding: PlaceholderItemBinding) : super(binding.b()) {
        variant = DEFAULT_VARIANT
        this.binding = binding
    }

    constructor(binding: FormItemBinding) : super(binding.b()) {
        variant = VARIANT_FORM
        this.binding = binding
    }

    constructor(binding: UploadStatusItemBinding) : super(binding.b()) {
        variant = VARIANT_UPLOAD_STATUS
        this.binding = binding
    }

    open fun bindForm(form: CompletedFormUi) {
        when (variant) {
            VARIANT_UPLOAD_STATUS -> bindInner(binding as UploadStatusItemBinding, form)
        }
    }

    fun onRecycled() = Unit

    fun onFormChanged(action: FormsAction) = Unit

    /**
     * The progress text is built by formatting the localized string with sent and total.
     */
    private fun bindInner(binding: UploadStatusItemBinding, form: CompletedFormUi) = with(binding) {
        val sent = form.sent
        val total = form.total
        uploadProgress.text = String.format(a.context.getString(R.string.forms_uploading), sent, total)

        uploaded.apply {
            // With sent 3 of 5, the bar is determinate with max 5 and animates to 3 in the pending
            // color. With 5 of 5, progress is set without animation and the completed text and
            // color apply. A sent value of 0 or less shows an indeterminate bar.
            isIndeterminate = sent <= 0
            max = total
            setProgress(sent, sent != total)
            when (form.sent) {
                form.total -> {
                    uploadStatus.setText(2132017750)
                    setIndicatorColor(ViewUtils.resolveColor(container.context, R.attr.completedForm))
                }
                else -> {
                    uploadStatus.setText(2132017737)
                    setIndicatorColor(ViewUtils.resolveColor(container.context, R.attr.pendingForm))
                }
            }
        }

        // The failure marker shows only for UPLOAD_FAILED, independently of the progress state
        // above.
        ViewUtils.setVisible(uploadFailed, form.status == FormStatus.UPLOAD_FAILED)
    }

    companion object Constants {
        const val VIEW_TYPE_UPLOAD_STATUS = 0
        const val VIEW_TYPE_FORM = 0
        const val VIEW_TYPE_PLACEHOLDER = 0

        private const val VARIANT_UPLOAD_STATUS = 0
        private const val VARIANT_FORM = 1
        private const val DEFAULT_VARIANT = 2
    }
}
