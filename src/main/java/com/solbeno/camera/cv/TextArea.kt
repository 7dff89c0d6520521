/*
 * Edit text that can take a maximum length from XML and rewrites the keyboard options so the enter
 * key performs DONE.
 */
package com.solbeno.camera.cv

import app.action.StyleableAttrs

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.AppCompatEditText

class TextArea(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    init {
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.textArea)
        // Without the attribute no length limit is installed.
        val max = a.getInt(0, 0)
        if (a.hasValue(0)) {
            setMaxLength(max)
        }
        a.recycle()
    }

    /**
     * Replaces every existing input filter with a single LengthFilter.
     */
    fun setMaxLength(max: Int) {
        filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(max)
        )
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs)
        val imeActions = outAttrs.imeOptions and EditorInfo.IME_MASK_ACTION
        // When the action bits share a bit with DONE, they are cleared by xor and DONE is written
        // in; for example NEXT (5) and DONE (6) share a bit, so NEXT becomes DONE.
        if ((imeActions and EditorInfo.IME_ACTION_DONE) != 0) {
            // clear the existing action
            outAttrs.imeOptions = outAttrs.imeOptions xor imeActions
            // set the DONE action
            outAttrs.imeOptions = outAttrs.imeOptions or EditorInfo.IME_ACTION_DONE
        }
        // Clearing this flag lets the enter key trigger the action instead of inserting a newline.
        if ((outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        }
        return connection
    }
}
