/*
 * Lets one finger draw strokes into an off-screen bitmap shown over the image, with line width
 * shrinking as speed rises. Touch events call startStroke, addPoint or an inline move step. Each
 * of these shifts a three-point window (olderPoint, previousPoint, currentPoint) and calls
 * drawSegment, which stamps dots along a quadratic Bezier between segment midpoints onto
 * bitmapCanvas. onLayout creates or grows that bitmap, onDraw copies it to the screen, and
 * setSignature can swap in another bitmap. Nothing is drawn until onLayout or setSignature has
 * supplied a canvas.
 */
package com.solbeno.camera.cv

import app.action.StyleableAttrs

import signature.SignatureListener

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

import com.solbeno.camera.model.Point

class FingerPaintOverlayView(context: Context, set: AttributeSet?) :
    AppCompatImageView(context, set, 0) {

    var currentPoint: Point? = null
    var olderPoint: Point? = null
    /**
     * Middle of the window and the Bezier control point; it is null before the first stroke, so
     * addPoint does nothing until then.
     */
    private var previousPoint: Point? = null
    private var signatureBitmap: Bitmap? = null
    private var pencilSize: Float
    internal var pencilPaint: Paint
    private var strokePaint: Paint
    internal var bitmapCanvas: Canvas? = null
    /**
     * Smoothed speed carried between move events; startStroke resets it to 0.
     */
    private var velocity: Float = 0f
    /**
     * End width of the last segment, used as the next segment's start width so widths join without
     * jumps.
     */
    private var strokeWidth: Float = 0f
    /**
     * Set after the finger leaves bounds; moves are then ignored until it re-enters, which starts
     * a new stroke.
     */
    private var outsideBounds: Boolean = false
    private var bounds: Rect? = null
    private var layoutLeft = 0
    private var layoutTop = 0
    private var layoutRight = 0
    private var layoutBottom = 0

    private val enabled = true

    companion object {
        /**
         * lerp(2, 10, 0.25) = 4; t = 0 gives p1 and t = 1 gives p2.
         */
        fun lerp(p1: Float, p2: Float, t: Float) = p1 + (p2 - p1) * t

        fun midpoint(first: Point, second: Point) = Point(
            (first.x + second.x) / 2,
            (first.y + second.y) / 2,
            (first.time + second.time) / 2
        )
    }

    fun getSignature(): Bitmap? = signatureBitmap

    /**
     * Ignores null; the given bitmap itself becomes the drawing surface, so it must be mutable for
     * Canvas to accept it.
     */
    fun setSignature(signature: Bitmap?) {
        if (signature != null) {
            signatureBitmap = signature
            bitmapCanvas = Canvas(signature)
            postInvalidate()
        }
    }

    fun setPencilColor(color: Int) {
        pencilPaint.color = color
    }


    /**
     * Converts dp to pixels with the system density; the value is read by startStroke and by the
     * width calculation on each move.
     */
    fun setPencilSie(v: Float) {
        pencilSize = v * Resources.getSystem().displayMetrics.density
    }

    fun setListener(listener: SignatureListener) {
    }

    /**
     * Any old bitmap is dropped; zero or negative sizes leave both bitmap and canvas null, which
     * makes drawSegment skip drawing.
     */
    private fun allocateCanvas(left: Int, top: Int, right: Int, bottom: Int) {
        val w = right - left
        val h = bottom - top

        signatureBitmap = null
        bitmapCanvas = null

        if (w > 0 && h > 0) {
            signatureBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            if (signatureBitmap != null) {
                bitmapCanvas = Canvas(signatureBitmap!!)
            }
            bitmapCanvas?.drawColor(Color.TRANSPARENT)
        }
    }

    /**
     * All three window points start at the touch position, so the first segment begins exactly
     * there at the base pencil width.
     */
    fun startStroke(x: Float, y: Float) {
        previousPoint = null
        olderPoint = null
        currentPoint = null
        velocity = 0f
        strokeWidth = pencilSize
        currentPoint = Point(x, y, System.currentTimeMillis())
        olderPoint = currentPoint
        previousPoint = olderPoint
        postInvalidate()
    }

    /**
     * Draws a segment tapering toward width 0 (raised to 0.5 in drawSegment) without updating
     * strokeWidth or velocity; it is used to end a stroke.
     */
    fun addPoint(x: Float, y: Float) {
        if (previousPoint != null) {
            olderPoint = previousPoint
            previousPoint = currentPoint
            currentPoint = Point(x, y, System.currentTimeMillis())
            drawSegment(strokeWidth, 0F, velocity)
            postInvalidate()
        }
    }

    private fun drawSegment(startWidth: Float, finalWidth: Float, startVelocity: Float) {
        if (previousPoint == null || olderPoint == null || currentPoint == null) {
            return
        }
        // The midpoints of the last two segments are the anchor points of a quadratic Bezier
        // curve drawn on bitmapCanvas, with the previous point as its control point.
        val previousMidPoint = midpoint(previousPoint!!, olderPoint!!)
        val currentMidPoint = midpoint(currentPoint!!, previousPoint!!)
        if (bitmapCanvas == null) {
            return
        }

        // The stroke width is interpolated along the curve; for velocities between 1.6 and 15
        // the interpolation step gets smaller as the velocity grows.
        val lerpDensity =
            if (startVelocity > 1.6f && startVelocity < 15f) 0.0085f - startVelocity * 0.0005f else 0.01f
        // Example: at velocity 5 the step is 0.0085 - 0.0025 = 0.006, about 167 dots per segment;
        // outside the range the step of 0.01 gives 100.
        var t = 0.0f
        while (t < 1.0f) {
            // Interpolating along both legs and then between them yields the Bezier point at t.
            val segm1x: Float = lerp(previousMidPoint.x, previousPoint!!.x, t)
            val segm1y: Float = lerp(previousMidPoint.y, previousPoint!!.y, t)
            val segm2x: Float = lerp(previousPoint!!.x, currentMidPoint.x, t)
            val segm2y: Float = lerp(previousPoint!!.y, currentMidPoint.y, t)
            val x: Float = lerp(segm1x, segm2x, t)
            val y: Float = lerp(segm1y, segm2y, t)
            val width: Float = lerp(startWidth, finalWidth, t)
            // Widths below 0.5, including negative ones from fast moves, are raised to 0.5 so a
            // dot is still drawn.
            var strokeWidth = if ((width < 0.5f)) 0.5f else width
            pencilPaint.strokeWidth = strokeWidth
            bitmapCanvas?.drawPoint(x, y, pencilPaint)
            t += lerpDensity
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Multi-touch is not consumed and draws nothing.
        if (event == null || !this.enabled || event.pointerCount > 1) {
            return false
        }
        val x: Float = event.x
        val y: Float = event.y

        when (event.action) {
            // bounds is in parent coordinates, so the move checks add left and top to the
            // view-local event position.
            MotionEvent.ACTION_DOWN -> {
                // start new stroke
                bounds = Rect(left, top, right, bottom)
                startStroke(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                // add point to current stroke
                val bounds = this.bounds
                if (bounds != null) {
                    if (outsideBounds) {
                        if (bounds.contains(
                                left + event.x.toInt(), top + event.y.toInt()
                            )
                        ) {
                            outsideBounds = false
                            startStroke(x, y)
                        }
                    } else {
                        if (!bounds.contains(
                                left + event.x.toInt(), top + event.y.toInt()
                            )
                        ) {
                            // The first move outside the bounds ends the stroke with a tapered
                            // segment to that point.
                            if (outsideBounds == false) {
                                outsideBounds = true
                                addPoint(x, y)
                            }

                        } else {
                            if (previousPoint != null) {
                                olderPoint = previousPoint
                                previousPoint = currentPoint
                                currentPoint = Point(x, y, System.currentTimeMillis())
                                val v = currentPoint!!.velocityFrom(previousPoint!!)
                                // Exponential smoothing: a new speed of 5 after 2 gives 0.2 * 5 +
                                // 0.8 * 2 = 2.6.
                                val velocity = 0.2f * v + 0.8f * this.velocity
                                // Faster moves thin the line: pencilSize 10 and velocity 2.6 end
                                // the segment at width 7.4.
                                val lastWidth = pencilSize - 1.0f * velocity
                                drawSegment(strokeWidth, lastWidth, velocity)
                                this.velocity = velocity
                                strokeWidth = lastWidth
                                postInvalidate()
                            }
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // complete current stroke
                addPoint(x, y)
            }
            MotionEvent.ACTION_CANCEL -> {
                // clean up
                addPoint(x, y)
            }
        }
        // indicate event was handled
        return true
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        layoutLeft = left
        layoutTop = top
        layoutRight = right
        layoutBottom = bottom

        var prevBitmap = signatureBitmap
        if (prevBitmap == null) {
            allocateCanvas(left, top, right, bottom)
        } else if (changed && prevBitmap != null) {
            // The bitmap only grows. An old 400x300 bitmap and a layout 500 wide and 200 high give
            // a 500x300 bitmap, with the old drawing copied to its top-left corner.
            val newH: Int = if (bottom - top >= prevBitmap.height) {
                bottom
            } else {
                top + prevBitmap.height
            }
            val newW: Int = if (right - left >= prevBitmap.width) {
                right
            } else {
                left + prevBitmap.width
            }
            allocateCanvas(left, top, newW, newH)
            bitmapCanvas?.drawBitmap(prevBitmap, 0f, 0f, null)
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        signatureBitmap?.let {
            canvas.drawBitmap(it, 0f, 0f, strokePaint)
        }
    }

    init {
        setWillNotDraw(false) // required to get onDraw to execute

        // read the pencil color and size from the XML layout attributes
        var defaultColor = Color.WHITE
        pencilSize = 5.0F

        // Index 0 holds the pencil color (default white) and index 1 the size in dp (default 5).
        val a = context.obtainStyledAttributes(
            set, StyleableAttrs.fingerPaintOverlayView
        )
        var encl = a.getColor(0, defaultColor)
        this.pencilSize =
            a.getFloat(1, this.pencilSize) * Resources.getSystem().displayMetrics.density

        a.recycle()

        val pencilWidth = pencilSize * Resources.getSystem().displayMetrics.density

        // Round caps make each drawPoint in drawSegment a filled circle as wide as the stroke.
        pencilPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        pencilPaint.setColor(encl)
        pencilPaint.strokeWidth = pencilWidth
        pencilPaint.setColor(encl)
        pencilPaint.isAntiAlias = true
        pencilPaint.style = Paint.Style.FILL_AND_STROKE
        pencilPaint.strokeJoin = Paint.Join.ROUND
        pencilPaint.strokeCap = Paint.Cap.ROUND



        // Used only by onDraw when copying the bitmap to the screen.
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.color = Color.GREEN
    }


}
