/*
 * Keeps a numeric control's response in sync between a text field and a Material slider bounded by
 * the config's min and max. bind reads the NumberConfig, sets up both views, then attaches this
 * object as text watcher and slider listener; unbind detaches them. Typing updates the response
 * and slider through onTextChanged, and dragging updates the text through onValueChange, which
 * ignores programmatic slider moves. The row turns red while a required control's response is
 * blank.
 */
package app.catalog.ui

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.binding.CounterBinding
import app.format.SliderLabelFormatter
import app.model3.BasicControl
import app.model3.NumberConfig
import app.slider.SliderSource
import app.slider.SliderTouchListener
import app.slider.SliderValueListener
import app.util.StringUtils
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import java.util.Locale
import kotlin.math.max

class SliderInputHolder(val binding: CounterBinding)
    : ControlHolder(binding),
    SliderValueListener,
    SliderTouchListener,
    TextWatcher,
    View.OnFocusChangeListener {

    var control: BasicControl? = null
    var minValue = 0.0f
    var maxValue = 0.0f
    /**
     * Holds the config default when it is positive and the minimum otherwise; it is the starting
     * value when the response is blank.
     */
    var defaultValue = 0.0f


    override fun onStartTrackingTouch(slider: SliderSource) {
        listener?.markReady()
    }

    override fun onStopTrackingTouch(slider: SliderSource) {

    }

    override fun onValueChange(slider: SliderSource, value: Float, fromUser: Boolean) {
        // Slider updates made from onTextChanged arrive with fromUser false and stop here, so the
        // two views don't keep feeding each other.
        if (control == null || !fromUser) return

        val decimal = (control!!.configs as NumberConfig).allowDecimals
        val valueStr = if (decimal)
            // Decimal mode keeps one place with a dot whatever the device locale, so 2.46 becomes
            // "2.5"; integer mode truncates 7.9 to "7".
            String.format(Locale.ENGLISH, "%.1f", value)
        else
            value.toInt().toString()

        control!!.response = valueStr
        (binding.firstView as EditText).setText(control!!.response)
        updateBackground(control!!.isRequired && StringUtils.isBlank(control!!.response))
    }

    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (control == null) return

        val text2 = text2
        if (text2 == null || StringUtils.isBlank(text2)) {
            control!!.response = ""
        } else {
            val text3 = this.text2 ?: return
            val floatVal = textValue

            val editText = binding.firstView as EditText
            // The watcher is detached so the corrective setText calls below don't re-enter this
            // method; it is re-added before the text is read again.
            editText.removeTextChangedListener(this)

            // At most one digit after the decimal point
            val decimalIndex = StringUtils.indexOf(text3, ".", 0, false, 6)
            // Drops the last character when more than one digit follows the point: in "4.25" the
            // point is at 1, and 4 - 1 = 3 > 2, so the text becomes "4.2".
            if (decimalIndex != -1 && text3.length - decimalIndex > 2) {
                editText.setText(text3.substring(0, text3.length - 1))
            }

            // Clamp to max
            if (floatVal > maxValue) {
                // floatVal was parsed before any trimming, so with max 10 in integer mode, typing
                // "12" replaces the text with "10".
                editText.setText(
                    if (((control!!.configs as NumberConfig).allowDecimals))
                        maxValue.toString() else maxValue.toInt().toString()
                )
            }

            editText.addTextChangedListener(this)

            // Re-read the text after the edits above
            val text4 = this.text2 ?: return
            val finalValue = textValue
            editText.setSelection(text4.length)

            // Update response
            control!!.response = if (finalValue in minValue..maxValue) {
                // Only values within minValue..maxValue are stored. With min 5, typing "3" leaves
                // the response blank and sets the slider to max(3, 5) = 5.
                if ((control!!.configs as NumberConfig).allowDecimals)
                    finalValue.toString() else finalValue.toInt().toString()
            } else ""

            (binding.fourthView as Slider).value = max(finalValue, minValue)
        }

        updateBackground(control!!.isRequired && StringUtils.isBlank(control!!.response))
        listener?.markReady()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {}

    override fun bind(uiControl: BasicControl) {
        control = uiControl
        val slider = binding.fourthView as Slider
        val decimal: Boolean
        var min: Float
        var max: Float
        var defaultValue: Float

        slider.isEnabled = control!!.isEditable
        val numberConfig = control!!.configs as NumberConfig
        min = numberConfig.minValue
        minValue = min
        max = numberConfig.maxValue
        maxValue = max
        decimal = numberConfig.allowDecimals

        // When both bounds are zero or negative, the row shows "*" for both labels, disables the
        // slider and returns before attaching any listener.
        if (min <= 0.0f && max <= 0.0f) {
            // Invalid config
            (binding.thirdView as MaterialTextView).text = "*"
            (binding.secondView as MaterialTextView).text = "*"
            slider.isEnabled = false
            return
        }

        defaultValue = numberConfig.defaultValue
        if (defaultValue > 0.0f) {
            this.defaultValue = defaultValue
        }
        else {
            this.defaultValue = min
        }

        slider.stepSize = if (decimal) 0.1f else 1.0f
        slider.setLabelFormatter(SliderLabelFormatter(numberConfig, 25))

        // Setup   min/max text
        val editText = binding.firstView as EditText
        // Without TYPE_NUMBER_FLAG_DECIMAL the field takes no decimal point, so integer controls
        // accept whole numbers only.
        editText.inputType = if (decimal) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL else InputType.TYPE_CLASS_NUMBER
        (binding.thirdView as MaterialTextView).text = if (decimal) minValue.toString() else minValue.toInt()
            .toString()
        (binding.secondView as MaterialTextView).text = String.format(
            "%s /",
            if (decimal) maxValue else maxValue.toInt()
        )

        // Set initial value
        var value = if (!StringUtils.isBlank(control!!.response)) control!!.response.toFloat()
        else this.defaultValue

        // A saved response wins over the default: with min 2, default 0 and a blank response, the
        // slider and text start at 2.
        slider.value = value
        slider.valueFrom = minValue
        slider.valueTo = maxValue
        // The text is set before the watcher is added below, so filling the field here doesn't run
        // onTextChanged or markReady.
        editText.setText(if (decimal) value.toString() else value.toInt().toString())

        // Add listeners
        editText.addTextChangedListener(this)
        slider.addOnChangeListener(this)
        slider.addOnSliderTouchListener(this)

        // Update background
        updateBackground(control!!.isRequired && StringUtils.isBlank(control!!.response))
    }

    /**
     * Removes each listener that bind attached, so a reused row stops writing into the previous
     * control.
     */
    override fun unbind() {
        defaultValue = 0.0f
        val slider = binding.fourthView as Slider
        slider.removeOnChangeListener(this)
        slider.removeOnSliderTouchListener(this)
        (binding.firstView as EditText).removeTextChangedListener(this)
    }

    val text2: String?
        get() {
            val text = (binding.firstView as EditText).text
            return text?.toString()
        }

    /**
     * Blank text reads as 0. Integer mode truncates, so "7.9" gives 7.0. Text that isn't a number,
     * such as ".", also reads as 0.
     */
    val textValue: Float
        get() {
            val text2 = text2
            if(text2 == null || StringUtils.isBlank(text2)) return 0.0f
            val parsed = text2.toFloatOrNull() ?: return 0.0f
            return if((control!!.configs as NumberConfig).allowDecimals) {
                parsed
            } else parsed
                .toInt().toFloat()
        }

    fun updateBackground(isError: Boolean) {
        if(isError) {
            (binding.root as LinearLayout).setBackgroundResource(R.drawable.counter_input_bg_red)
        } else {
            (binding.root as LinearLayout).setBackgroundResource(R.drawable.counter_input_bg)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
