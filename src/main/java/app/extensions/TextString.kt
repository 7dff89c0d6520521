package app.extensions

import android.widget.TextView

/** The text the field holds. */
fun TextView.textString(): String = text?.toString() ?: ""
