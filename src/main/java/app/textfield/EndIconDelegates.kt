package app.textfield

import android.widget.EditText

/** The clear-text end icon of a text field: its field and the icon's visibility refresh. */
interface ClearTextDelegate {
    val editText: EditText?
    fun refreshIconState()
}

/** An end icon that acts when it is clicked. */
interface ClearHandler {
    fun onIconClick()
}

/** The password-visibility end icon of a text field: its field and the icon's state refresh. */
interface PasswordToggleHolder {
    val editText: EditText?
    fun refreshIconState()
}
