package app.ui.fields

import android.widget.TextView

/** The text [field] holds. */
fun read(field: TextView): String = field.text?.toString() ?: ""
