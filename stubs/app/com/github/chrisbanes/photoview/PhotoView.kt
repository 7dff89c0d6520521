// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served): an image view that the user
// can zoom with two fingers, up to the maximum scale the app sets. Only the members the app calls.
package com.github.chrisbanes.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    private var maximumScale = 3f
    private var scale = 1f
    private val zoom = Matrix()

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val next = (scale * detector.scaleFactor).coerceIn(1f, maximumScale)
            val factor = next / scale
            scale = next
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            if (scale == 1f) zoom.reset()
            applyZoom()
            return true
        }
    })

    /** The largest zoom the user can reach (1 = the image as laid out). */
    fun setMaximumScale(maximumScale: Float) {
        this.maximumScale = maximumScale.coerceAtLeast(1f)
        if (scale > this.maximumScale) {
            scale = 1f
            zoom.reset()
            applyZoom()
        }
    }

    private fun applyZoom() {
        if (zoom.isIdentity) {
            scaleType = ScaleType.FIT_CENTER
        } else {
            // the zoom applies on top of the fitted image
            val drawable = drawable ?: return
            val fit = Matrix()
            fit.setRectToRect(
                android.graphics.RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat()),
                android.graphics.RectF(0f, 0f, width.toFloat(), height.toFloat()),
                Matrix.ScaleToFit.CENTER
            )
            fit.postConcat(zoom)
            scaleType = ScaleType.MATRIX
            imageMatrix = fit
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return detector.isInProgress || event.pointerCount > 1 || super.onTouchEvent(event)
    }
}
