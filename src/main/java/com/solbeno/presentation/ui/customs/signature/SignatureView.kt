/*
 * Touch-driven signature pad that paints strokes into an offscreen ARGB bitmap through canvas,
 * while onDraw only copies that bitmap to the screen. Touch events slide a three-point window;
 * each move smooths the pointer speed, narrows the pen for faster motion and has drawSegment dot a
 * quadratic curve. onLayout allocates the bitmap and, on layout changes, reallocates it no smaller
 * than the current drawing, copying that drawing over. Input is ignored until touchEnabled is set,
 * and on finger lift the listener, which must be a SignatureFragment, saves on an IO coroutine.
 */
package com.solbeno.presentation.ui.customs.signature

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.forms.signature.SignatureFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.media.MediaUtils
import app.ui.startup.StyleableIds
import signaturepad.SignatureCallback
import signaturepad.TimedPoint
import kotlin.math.pow
import kotlin.math.sqrt

class SignatureView(context: Context, attributeSet: AttributeSet?)
  : View(context, attributeSet, 0) {
  @JvmField val bitmapPaint         : Paint
  /**
   * Its width is overwritten for each dot in drawSegment, so the density-scaled width set in init
   * holds only until the first segment.
   */
  @JvmField val penPaint            : Paint

  @JvmField var bitmap : Bitmap? = null
  /**
   * The view's rectangle in parent coordinates, captured on each ACTION_DOWN; move positions are
   * shifted by left and top before they are tested against it.
   */
  @JvmField var bounds  : Rect? = null
  @JvmField var canvas : Canvas? = null
  @JvmField var lastStrokeWidth  : Float = 0f
  @JvmField var layoutBottom   : Int = 0
  @JvmField var layoutLeft     : Int = 0
  @JvmField var layoutRight    : Int = 0
  @JvmField var layoutTop      : Int = 0
  @JvmField var listener       : SignatureCallback? = null
  /**
   * midPoint is the curve's control point; each segment runs from the midpoint of oldPoint and
   * midPoint to the midpoint of midPoint and newPoint.
   */
  @JvmField var midPoint       : TimedPoint? = null
  @JvmField var oldPoint       : TimedPoint? = null
  @JvmField var newPoint       : TimedPoint? = null
  /**
   * Set when a move leaves bounds; the next move back inside starts a fresh stroke instead of
   * joining the old one.
   */
  @JvmField var outOfBounds     = false
  @JvmField var strokeWidth     = 5f
  /**
   * Low-pass filtered pointer speed in pixels per millisecond, reset to 0 at each stroke start.
   */
  @JvmField var velocity       : Float = 0f
  @JvmField var penColor                = Color.BLACK
  @JvmField var touchEnabled           = false

  init {var array = context.obtainStyledAttributes(attributeSet, StyleableIds.signatureView)
    penColor = array.getColor(0, Color.BLACK)
    strokeWidth = array.getFloat(1, 5f)
    array.recycle()
    penPaint = Paint(1).also {
      it.color = penColor
      it.strokeWidth = strokeWidth * Resources.getSystem().displayMetrics.density
      it.color = penColor
      it.isAntiAlias = true
      it.style = Paint.Style.FILL_AND_STROKE
      it.strokeJoin = Paint.Join.ROUND
      it.strokeCap = Paint.Cap.ROUND
    }
    bitmapPaint = Paint(1).also {
      it.isAntiAlias = true
      it.style = Paint.Style.STROKE
      it.strokeJoin = Paint.Join.ROUND
      it.strokeCap = Paint.Cap.ROUND
      it.color = Color.GREEN
    }
    setWillNotDraw(false)
  }

  /**
   * Copies the bitmap into a new one of the same size, where SRC_IN keeps each pixel's alpha but
   * applies penColor, and makes that copy the drawing target, so later strokes land on it at the
   * source's size.
   */
  private fun setBitmap(bitmap:Bitmap){
    val copy:Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    canvas = Canvas(copy)
    val paint:Paint = Paint()
    paint.colorFilter = PorterDuffColorFilter(penColor, PorterDuff.Mode.SRC_IN)
    canvas?.drawBitmap(bitmap,0f,0f,paint)
    this.bitmap = copy
  }

  fun drawSegment(startWidth:Float,endWidth:Float,speed:Float){
    val control = midPoint ?: return
    val previous = oldPoint ?: return
    val next = newPoint ?: return
    val lrp = middleOf(previous, control)
    val lrp2 = middleOf(next, control)
    canvas ?: return
    // Faster strokes are sampled more densely along the curve
    val resolution = if (speed > 1.6f && speed < 15.0f) (0.0085f-speed*0.0005f) else 0.01f

    // Quadratic curve between the two midpoints, with the middle point as control point
    var progress = 0f
    // At speed 5 the step is 0.0085 - 0.0025 = 0.006, about 167 dots; outside 1.6 to 15 the step
    // is 0.01, about 100 dots; widths below 0.5 are raised to 0.5.
    while (progress < 1f) {
      val lrp3  = lerp(lerp(lrp.x, control.x,progress), lerp(control.x,lrp2.x,progress),progress)
      val lrp3y = lerp(lerp(lrp.y, control.y,progress), lerp(control.y,lrp2.y,progress),progress)
      val lrp4 = lerp(startWidth,endWidth,progress)
      penPaint.strokeWidth = if (lrp4<0.5f) 0.5f else lrp4
      canvas?.drawPoint(lrp3, lrp3y, penPaint)
      progress += resolution
    }
  }

  /**
   * Blank when there is no bitmap or every pixel has zero alpha; the whole bitmap is read into one
   * int array, so memory grows with view area.
   */
  fun isBlank():Boolean{
    //get the current height and width of the image
    val bitmap = bitmap ?: return true
    val height = bitmap.height
    val width = bitmap.width
    //get the total number of pixels in the image
    val size = width * height
    val pixels = IntArray(size)
    //get the pixel array from image
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    for(pixel in pixels) {
      if (pixel != Color.TRANSPARENT && pixel ushr 24 != 0) {
        return false
      }
    }
    return true
  }

  /**
   * Both fields are cleared first, so a zero or negative width or height leaves them null, the
   * drawing methods return early and onDraw shows nothing.
   */
  fun allocateBitmap(layoutLeft: Int, layoutTop: Int, layoutRight: Int, layoutBottom: Int) {
    bitmap = null
    canvas = null
    val bitmapWidth = layoutRight - layoutLeft
    if (bitmapWidth > 0) {
      val bitmapHeight = layoutBottom - layoutTop
      if (bitmapHeight > 0) {
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap!!)
        canvas!!.drawColor(0)
      }
    }
  }

  /**
   * All three points start at the touch position, so the first segment is a degenerate curve, and
   * velocity and width reset to their base values.
   */
  fun beginStroke(x: Float, y: Float) {
    newPoint = null
    midPoint = newPoint
    oldPoint = midPoint
    velocity = 0f
    lastStrokeWidth = strokeWidth
    newPoint = TimedPoint(x, y, System.currentTimeMillis()).also {
      midPoint = it
      oldPoint = it
    }
    postInvalidate()
  }

  /**
   * Ends a stroke: it shifts the window and draws a segment tapering toward 0, which drawSegment
   * raises to 0.5; it does nothing before any beginStroke because midPoint is null.
   */
  fun addPoint(x: Float, y: Float) {
    val previous = midPoint ?: return
    oldPoint = previous
    midPoint = newPoint
    newPoint = TimedPoint(x, y, System.currentTimeMillis())
    drawSegment(
      lastStrokeWidth,
      0f,
      velocity
    )
    postInvalidate()
  }

  /**
   * Returns a new bitmap of the same size with every drawn pixel turned black and its alpha kept;
   * the view's own bitmap is left as it is.
   */
  fun getSignature():Bitmap?{
    val bitmap:Bitmap = bitmap ?: return null
    val cw = MediaUtils.barcodeWriter
    val paint:Paint = Paint()
    paint.colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
    val width = bitmap.width
    val height = bitmap.height
    val signature:Bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888)
    val canvas = Canvas(signature)
    canvas.drawBitmap(bitmap, null, Rect(0,0,width,height),paint)
    return signature
  }

  fun setListener(listener: SignatureCallback) {
    this.listener = listener
  }

  fun setSignature(value:Bitmap?){
    if (value != null) {
      setBitmap(value)
      postInvalidate()
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val bitmap:Bitmap? = bitmap
    if (bitmap != null) {
      canvas.drawBitmap(bitmap,0.0f,0.0f,bitmapPaint)
    }
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    layoutLeft = left
    layoutTop = top
    layoutRight = right
    layoutBottom = bottom
    if (bitmap == null) {
      allocateBitmap(left, top, right, bottom)
    } else if (changed) {
      // Grow the drawing surface if needed and copy the existing signature onto it
      val signature = bitmap!!
      allocateBitmap(
        left,
        top,
        if (right - left < signature.width) {
          left + signature.width
        } else {
          right
        },
        if (bottom - top < signature.height) {
          top + signature.height
        } else {
          bottom
        })
      // The old drawing is copied to the origin of the fresh transparent bitmap, which is at least
      // as large as it.
      canvas?.drawBitmap(signature, 0f, 0f, null as Paint?)
    }
  }

  override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
    if (motionEvent != null && touchEnabled && motionEvent.pointerCount <= 1) {
      when(motionEvent.action){
        MotionEvent.ACTION_DOWN -> {
          bounds = Rect(left, top, right, bottom)
          beginStroke(motionEvent.x, motionEvent.y)
        }
        MotionEvent.ACTION_MOVE -> {
          val rectBounds = bounds
          if (rectBounds != null) {
            if (rectBounds.contains(left + motionEvent.x.toInt(), top + motionEvent.y.toInt())) {
              if (this.outOfBounds) {
                this.outOfBounds = false
                beginStroke(motionEvent.x, motionEvent.y)
              } else {
                motionEvent.x.also { x ->
                  motionEvent.y.also { y -> midPoint?.let { previous ->
                    oldPoint = previous
                    midPoint = newPoint
                    newPoint = System.currentTimeMillis().let {
                      TimedPoint(x,y,it) }
                    // Speed from midPoint to newPoint; from rest, a speed of 2 gives a filtered
                    // velocity of 0 * 0.8 + 2 * 0.2 = 0.4 and a width of 5 - 0.4 = 4.6 with the
                    // default stroke.
                    val pointFrom = midPoint?.let { newPoint?.let { it1 ->
                      pointFrom(it1, it) }}?:0f
                    // Low-pass filter on the pointer speed; faster strokes get thinner
                    val filteredVelocity = velocity * 0.8f + pointFrom * 0.2f
                    // No lower limit is applied here: a sustained speed of 10 drives the width
                    // toward 5 - 10 = -5, which drawSegment draws at 0.5.
                    val tmpStrokeWidth = strokeWidth - 1f * filteredVelocity
                    drawSegment(lastStrokeWidth,tmpStrokeWidth,filteredVelocity)
                    velocity = filteredVelocity
                    lastStrokeWidth =      tmpStrokeWidth
                    postInvalidate()
                  } }
                }
              }
            } else if (!this.outOfBounds) {
              // Only the first move outside ends the stroke with a tapered segment; later moves
              // outside are ignored until the pointer returns.
              this.outOfBounds = true
              addPoint(motionEvent.x, motionEvent.y)
            }
          }
        }
        MotionEvent.ACTION_UP -> addPoint(motionEvent.x, motionEvent.y)
        MotionEvent.ACTION_CANCEL -> addPoint(motionEvent.x, motionEvent.y)
      }
      if (motionEvent.action == MotionEvent.ACTION_UP) {
        listener?.let { callback ->
          val fragment = callback as SignatureFragment
          // The cast fails for any listener that is not a SignatureFragment; saving is skipped
          // once binding is null and otherwise runs in the view lifecycle scope, so it is
          // cancelled along with the fragment's view.
          if (fragment.binding != null) {
            fragment.signatureChanged = true
            val viewLifecycleOwner = fragment.viewLifecycleOwner
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
              fragment.saveSignature()
            }
          }
        }
      }
      return false.not()
    }
    return false
  }

  companion object {
    @JvmStatic
    fun lerp(startValue: Float, endValue: Float, fraction: Float): Float =
      startValue + fraction.times(endValue-startValue)
    @JvmStatic
    fun middleOf(first: TimedPoint, second: TimedPoint): TimedPoint =
      TimedPoint((first.x + second.x) / 2f, (first.y + second.y) / 2f, (first.time + second.time) / 2)
    private fun pointFrom(new: TimedPoint, old: TimedPoint): Float {
      // Time is raised to at least 1 ms to avoid dividing by zero; a move of 3 by 4 pixels in 2 ms
      // gives 5 / 2 = 2.5.
      val timeSinceLastMove: Long = (new.time - old.time).coerceAtLeast(1L)
      return sqrt((new.y - old.y).toDouble().pow(2.0) + (new.x - old.x).toDouble().pow(2.0)).toFloat() / timeSinceLastMove
    }
  }
}
