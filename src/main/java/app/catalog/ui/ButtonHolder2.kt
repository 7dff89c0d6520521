/*
 * Binds a control to a single clickable row. The label shows the control's response when it isn't
 * blank, clicks go to a ClickRouter built with this holder, and the label background turns red
 * while a required control has no response. unbind restores the default label text and detaches
 * the click handler and listener.
 */
package app.catalog.ui

import app.action.ClickRouter
import app.binding.LinearRowBinding
import app.forms.subform.SubFormFragment
import app.model3.BasicControl
import app.util.StringUtils

class ButtonHolder2(val binding: LinearRowBinding): ControlHolder(binding){

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun setListener(listener: SubFormFragment) {
        this.listener = listener
    }

    override fun bind(control: BasicControl) {
        binding.label.isEnabled = control.isEditable
        val photo = control.response
        if (!StringUtils.isBlank(photo)) binding.label.text = photo
        binding.root.setOnClickListener(
            ClickRouter(
                23,
                control,
                this
            )
        )
        // Kotlin's infix and evaluates both sides, so isBlank runs even when the control isn't
        // required.
        val notify =
            StringUtils.isBlank(control.response) and control.isRequired
        if (notify) {
            binding.label.setBackgroundResource(R.drawable.counter_input_bg_red)
        } else {
            binding.label.setBackgroundResource(R.drawable.counter_input_bg)
        }
    }

    override fun unbind() {
        binding.label.setText(R.string.string_choose_image)
        binding.root.setOnClickListener(null)
        listener = null
    }
}
