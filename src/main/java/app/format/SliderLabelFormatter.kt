package app.format

import app.model3.NumberConfig
import com.google.android.material.slider.LabelFormatter
import java.util.Locale

/**
 * Label of a number control's slider: the value with one decimal when the control allows
 * decimals, else the whole number. kind is the caller's label style (25 for the form controls).
 */
class SliderLabelFormatter(private val config: NumberConfig, private val kind: Int) : LabelFormatter {
    override fun getFormattedValue(value: Float): String =
        if (config.allowDecimals) String.format(Locale.ENGLISH, "%.1f", value) else value.toInt().toString()
}
