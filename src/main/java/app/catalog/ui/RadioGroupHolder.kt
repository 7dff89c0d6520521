/*
 * Shows a control's Option list as radio buttons and writes the user's choice back into the
 * control. bind rebuilds the group from the options and attaches this holder as the change
 * listener. onCheckedChanged then serialises every button into the response and copies each
 * button's checked state into its Option.
 */
package app.catalog.ui

import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.binding.NotifyBinding
import app.layout.ItemLayoutParams
import app.model3.BasicControl
import app.model3.Option
import app.util.StringOps
import app.util.StringUtils
import app.widget.OptionRadioButton

class RadioGroupHolder(val binding: NotifyBinding): ControlHolder(binding), RadioGroup.OnCheckedChangeListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var control: BasicControl? = null

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        var excludeOptions = false
        var selected = ""
        val totalOptions = (binding.notifyView as RadioGroup).childCount
        // Each button adds "id,label,flag|"; a checked button with id 7 and label "Yes, now" gives
        // "7,Yes@@@ now,1|".
        for (index in 0 until totalOptions) {
            val rdo = (binding.notifyView as RadioGroup).getChildAt(index) as RadioButton
            // Commas in the label are escaped so they don't clash with the field separator
            selected = selected + String.format(
                "%s,%s,%s|",
                rdo.id,
                StringOps.replace(
                    rdo.text.toString(), ",",
                    "@@@"
                ),
                if (rdo.isChecked) 1 else 0
            )

            // The child index doubles as the option index, which holds because bind adds one
            // button per option in list order.
            if (control != null) {
                (control!!.configs as List<Option>)[index].selected = rdo.isChecked
            }
        }
        // With at least one button, selected is non-empty, so the red background here appears only
        // for a required control whose group has no buttons.
        if(control != null) {
            control!!.response = selected
            excludeOptions = StringUtils.isBlank(control!!.response)
                    && control!!.isRequired
            if (excludeOptions) {
                (binding.notifyView as RadioGroup).setBackgroundResource(R.drawable.counter_input_bg_red)
            } else {
                (binding.notifyView as RadioGroup).setBackgroundResource(R.drawable.counter_input_bg)
            }
            listener?.markReady()
        }
    }

    override fun bind(uiControl: BasicControl) {
        val group = binding.notifyView as RadioGroup
        group.isEnabled = uiControl.isEditable
        this.control = uiControl
        group.removeAllViews()

        // One params object is shared by every button, and setMargins writes the same pixel
        // margins into it on each pass.
        val params: ViewGroup.MarginLayoutParams = ItemLayoutParams()
        val configs = uiControl.configs as List<Option>
        for (cfg in configs) {
            val radio = OptionRadioButton(
                binding.root.context, null
            )
            radio.minimumHeight = 56
            params.setMargins(15, 5, 20, 5)
            radio.layoutParams = params
            radio.id = cfg.optionId
            radio.text = cfg.optionValue
            radio.isChecked = cfg.selected
            radio.isEnabled = uiControl.isEditable
            group.addView(radio)
        }

        // The listener is attached only after the buttons are added and pre-checked, so restoring
        // saved selections doesn't rewrite the response.
        group.setOnCheckedChangeListener(this)
        val notify11 = StringUtils.isBlank(uiControl.response) && uiControl.isRequired
        if (notify11) {
            group.setBackgroundResource(R.drawable.counter_input_bg_red)
        } else {
            group.setBackgroundResource(R.drawable.counter_input_bg)
        }
    }

    /**
     * The listener is removed before clearCheck so clearing the group doesn't write an
     * all-unchecked response into the control.
     */
    override fun unbind() {
        (binding.notifyView as RadioGroup).setOnCheckedChangeListener(null)
        (binding.notifyView as RadioGroup).clearCheck()
    }
}
