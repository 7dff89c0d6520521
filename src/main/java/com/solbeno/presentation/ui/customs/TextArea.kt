/*
 * Edit text that can cap input length from a styled attribute, returns its content as a never-null
 * string, and rewrites the editor options handed to the soft keyboard on each new input
 * connection.
 */
package com.solbeno.presentation.ui.customs

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import app.ui.startup.StyleableIds

class TextArea(context: Context, attributeSet: AttributeSet?) : AppCompatEditText(context, attributeSet) {
  fun getPlainText(): String {
    val textEditable = text
    return if (textEditable != null) {
      textEditable.toString()
    } else ""
  }

  init {
    val array = context.obtainStyledAttributes(attributeSet, StyleableIds.attrsB)
    // Without the attribute no length limit is installed.
    if (array.hasValue(0)) setMaxLength(array.getInt(0, 0))
    array.recycle()
  }

  override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
    val inputConnection = super.onCreateInputConnection(outAttrs)
    // Replace any IME action with Done and clear IME_FLAG_NO_ENTER_ACTION so the action key is shown
    val imeOptions = outAttrs.imeOptions
    val oldImeOptions = imeOptions and 255
    // Only an action sharing a bit with 6 is rewritten: 5 gives 5 and 6 = 4, so the low byte is
    // cleared and set to 6, while 0 and 1 stay as they are.
    if (imeOptions and 6 != 0) {
      outAttrs.imeOptions = imeOptions xor oldImeOptions or 6
    }
      if (outAttrs.imeOptions and 1073741824 != 0) {
      outAttrs.imeOptions = outAttrs.imeOptions and -1073741825
    }
    return inputConnection
  }

  fun setMaxLength(max: Int) {
    // Replaces every filter set before, not just an earlier length filter.
    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
  }

}
