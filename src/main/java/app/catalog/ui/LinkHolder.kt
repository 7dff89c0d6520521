/*
 * Shows a control's response as tappable text and sends taps to a ClickRouter. A blank response,
 * or the literal "-1@@", shows a fixed prompt string instead. The white background marks a blank
 * response on a required control, and marks "-1@@" whether the control is required or not. unbind
 * detaches the click listener and clears listener.
 */
package app.catalog.ui

import app.action.ClickRouter
import app.binding.ContentBinding
import app.forms.subform.SubFormFragment
import app.model3.BasicControl
import com.bumptech.glide.ResponseText

/**
 * ViewHolder for a clickable link control
 */
class LinkHolder(val binding: ContentBinding) : ControlHolder(binding) {
    
    lateinit var control: BasicControl

    override fun setListener(listener: SubFormFragment) {
        this.listener = listener
    }

    override fun bind(control: BasicControl) {
        this.control = control
        binding.countView.isEnabled = control.isEditable

        val isEmptyData = control.response.isBlank()
        val isPlaceholder = "-1@@" == control.response

        // Update text based on validation state
        if (isEmptyData || isPlaceholder) {
            (binding.countView as android.widget.TextView).setText(R.string.define_the_scope_of_your_work)
        } else {
            (binding.countView as android.widget.TextView).text = ResponseText.toDisplayText(control.response)
        }

        // A new router holding the current control is created on every bind.
        binding.countView.setOnClickListener(ClickRouter(22, control, this))

        // Handle UI error state for mandatory fields
        if ((control.response.isBlank() && control.isRequired) || "-1@@" == control.response){
            binding.countView.setBackgroundResource(R.drawable.style_rounded_layout_white)
        }else{
            binding.countView.setBackgroundResource(R.drawable.style_rounded_layout)
        }
        

    }
    
    override fun unbind() {
        binding.countView.setOnClickListener(null)
        // Clearing listener leaves an unbound holder without the fragment given to setListener.
        listener = null
    }
}
