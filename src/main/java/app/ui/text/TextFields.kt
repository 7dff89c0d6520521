/*
 * Reads a TextView's text as a String, empty when null, also exposed statically by EditTextUtils
 * and TextFieldUtils.
 */
package app.ui.text

import android.widget.TextView

/** The text the field holds. */
fun TextView.textValue(): String = text?.toString() ?: ""

object EditTextUtils {
    @JvmStatic
    fun getTextString(field: TextView): String = field.textValue()
}

object TextFieldUtils {
    @JvmStatic
    fun textOf(field: TextView): String = field.textValue()
}
