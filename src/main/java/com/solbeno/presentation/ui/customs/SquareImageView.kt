/*
 * An image view whose height always follows its measured width.
 */
package com.solbeno.presentation.ui.customs

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView : AppCompatImageView {

    private val multiplier = 1f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measuredWidth
        val height = measuredHeight

        // multiplier 1 makes it square: a measured 300 by 200 becomes 300 by 300, and when the
        // sizes already match the re-set is skipped.
        val newHeight = (width * multiplier).toInt()
        if (newHeight != height) {
            setMeasuredDimension(width, newHeight)
        }
    }
}
