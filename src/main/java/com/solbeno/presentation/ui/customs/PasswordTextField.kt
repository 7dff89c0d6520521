/*
 * A password field whose end icon toggles between masked and plain text. A touch that lifts on the
 * icon swaps the icon and the transformation; a lift elsewhere focuses the field and shows the
 * keyboard.
 */
package com.solbeno.presentation.ui.customs

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import com.solbeno.presentation.R

class PasswordTextField : AppCompatEditText {

    private var passwordVisible =
        false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        transformationMethod = PasswordTransformationMethod()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if (event != null) {

            // compoundDrawables index 2 is the right drawable; with no icon there, every touch
            // goes to the default handling.
            val drawable = compoundDrawables.getOrNull(2)
                ?: return super.onTouchEvent(event)

            // The hit zone starts at the icon's left edge: width 800, paddingEnd 40 and an icon 60
            // wide give 700.
            val drawableEndStart =
                (width -
                        (paddingEnd + drawable.bounds.width()))

            // Only the finger lift acts, while down and move events go to the default handling.
            if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(event)

            if (event.x >= drawableEndStart) {

                val method: TransformationMethod = if (passwordVisible) {

                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_padlock, 0, R.drawable.ic_visible, 0
                    )
                    PasswordTransformationMethod()
                } else {

                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_padlock, 0, R.drawable.ic_invisible, 0
                    )
                    HideReturnsTransformationMethod()
                }
                transformationMethod = method

                // After the swap the cursor goes to the end of the text, or to 0 when the text is
                // empty.
                setSelection(text?.length ?: 0)
                passwordVisible = !passwordVisible
                return true
            }

            // A lift outside the icon focuses the field and asks for the keyboard, then returns
            // true without calling super.
            requestFocus()

            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }
        // A null event is also reported as handled.
        return true
    }
}
