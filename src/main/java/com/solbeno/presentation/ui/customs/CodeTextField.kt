/*
 * An edit text used for code entry that attaches a CodeTextWatcher on creation and removes it on
 * detach, plus helpers that read view tags as integers.
 */
package com.solbeno.presentation.ui.customs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.children
import app.ui.verification.VerificationCodeFragment
import watchers.CodeTextWatcher

class CodeTextField constructor(context: Context, attrs: AttributeSet?) :

    AppCompatEditText(context, attrs) {

    var codeListener: VerificationCodeFragment? = null

    private val textWatcher = CodeTextWatcher(this)

    init {

        addTextChangedListener(textWatcher)
    }

    fun getTagAsInt(): Int {
        // A tag of "4" gives 4; a missing or non-numeric tag gives DEFAULT_VALUE, 0.
        return tag?.toString()?.toIntOrNull() ?: DEFAULT_VALUE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(textWatcher)
    }

    companion object {

        const val DEFAULT_VALUE = 0

        fun LinearLayout.findChildByTag(tag: Int): View? {
            for (child in children) {

                // A null tag becomes the string "null", which fails to parse and is skipped; the
                // first matching child wins.
                val foundTag = child.tag.toString().toIntOrNull()

                if (foundTag != null && foundTag == tag) {

                    return child
                }
            }

            return null
        }
    }
}
