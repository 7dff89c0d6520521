/*
 * Shows a date control as a clickable row. A click goes to a ClickRouter built with action 21, the
 * control and this holder. The label shows the stored response only when it has exactly two
 * slashes, and its background flags a required control with a blank response.
 */
package app.catalog.ui

import app.action.ClickRouter
import app.binding.LinearRowBinding
import app.forms.subform.SubFormFragment
import app.model3.BasicControl

/**
 * Vista para un control de fecha.
 * @param binding Vista con el control basado en [LinearRowBinding].
 */
class DateFieldViewHolder(
    val binding: LinearRowBinding
) : ControlHolder(binding) {

    override fun setListener(listener: SubFormFragment) {
        this.listener = listener
    }

    override fun bind(control: BasicControl) {
        binding.label.isEnabled = control.isEditable
        // Acción 21 del enrutador de clics.
        binding.root.setOnClickListener(
            ClickRouter(21, control, this)
        )
        // showDate only replaces the label when the response holds exactly two '/' characters,
        // such as "1/2/3". Otherwise the label keeps its current text, which after unbind is the
        // select-date hint.
        showDate(control.response)

        if (control.isRequired && control.response.isBlank()) {
            binding.label.setBackgroundResource(R.drawable.bg_forms_error_alert)
        } else {
            binding.label.setBackgroundResource(R.drawable.bg_forms_ok_alert)
        }
    }

    /**
     * The hint is restored so a reused row whose next response is blank or has no two slashes
     * shows it instead of an old date.
     */
    override fun unbind() {
        binding.label.setText(R.string.hint_select_date)
        binding.root.setOnClickListener(null)
        listener = null
    }

    fun showDate(response: String) {
        if (response.isNotBlank()) {
            if (response.count { it == '/' } == 2) {
                binding.label.text = response
            }
        }
    }

    companion object {
        /** Posición por defecto. */
        const val DEFAULT_POSITION = 0
    }
}
