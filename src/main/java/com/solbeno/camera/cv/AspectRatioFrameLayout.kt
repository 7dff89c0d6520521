/*
 * Card view whose height follows its width. With a positive aspectRatio (width divided by height,
 * 3:4 by default) it forces an exact size; otherwise it measures normally.
 */
package com.solbeno.camera.cv

import android.content.Context
import android.util.AttributeSet

import androidx.cardview.widget.CardView

class AspectRatioFrameLayout : CardView {
    private var aspectRatio: Float = 3.0f / 4.0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

     fun setAspectRatio(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatio > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Example: a width of 300 at ratio 0.75 gives a height of 400; toInt drops any
            // fraction.
            val height = (width / aspectRatio).toInt()
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
