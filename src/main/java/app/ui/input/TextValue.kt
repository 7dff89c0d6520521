package app.ui.input

import android.widget.TextView

/** The text the field holds. */
fun TextView.textValue(): String = text?.toString() ?: ""
