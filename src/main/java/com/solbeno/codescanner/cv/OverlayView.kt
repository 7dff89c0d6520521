/*
 * Dims its whole area, then draws a rounded scan frame with transparentPaint and outlines it with
 * strokePaint. getScanRect works out that frame on every call from the current size, the
 * orientation and the mode set via setMode, and draw uses it on every pass.
 */
package com.solbeno.codescanner.cv

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.View
import kotlin.math.min
import paint.ErrorListenerState
import ui.paint.PaintFactory

class OverlayView(context: Context, attrs: AttributeSet) : View(context, attrs),
    ErrorListenerState {

    /**
     * 0 and 1 pick layouts in getScanRect; any other value gets the centered portrait square.
     */
    private var mode = 0
    private val strokePaintLazy = lazy { PaintFactory.getStrokePaint() }
    private val transparentPaintLazy = lazy { PaintFactory.getClearPaint() }
    private val strokePaint: Paint get() = strokePaintLazy.value
    private val transparentPaint: Paint get() = transparentPaintLazy.value

    init {
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun getSize(): Size {
        return Size(width, height)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Alpha 0x66 gives black at about 40% opacity, laid down before both frame passes.
        canvas.drawColor(Color.parseColor("#66000000"))
        val rect = getScanRect()
        // The fill goes first and the outline second, so the stroke stays on top.
        canvas.drawRoundRect(rect, 12f, 12f, transparentPaint)
        canvas.drawRoundRect(rect, 12f, 12f, strokePaint)
    }

    /**
     * Mode 1 portrait at 1000×2000: w = 800, h ≈ 421, x = 100, y = 560, giving rect (100, 560,
     * 900, 981). Before layout, width and height are 0, so every branch gives an empty rect at the
     * origin.
     */
    override fun getScanRect(): RectF {
        return when (mode) {
            // Mode 1 uses a wide frame with a 1.9:1 aspect ratio
            1 -> {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    val w = min(width * .8f, width.toFloat())
                    val h = w / 1.9f
                    val x = (width - w) / 2
                    val y = height * .28f

                    RectF(x, y, width - x, y + h)
                } else {
                    val w = min(width * .4f, width.toFloat())
                    val h = w / 1.9f
                    // Landscape frames sit near the top-left corner instead of being centered.
                    val x = width * .05f
                    val y = height * .09f

                    RectF(x, y, x + w, y + h)
                }
            }

            // Mode 0 portrait at 1000×2000 gives a 700-pixel square at (150, 300).
            0 -> {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    val w = min(width * .7f, width.toFloat())
                    val h = w
                    val x = (width - w) / 2
                    val y = height * .15f

                    RectF(x, y, width - x, y + h)
                } else {
                    val w = min(width * .25f, width.toFloat())
                    val h = w
                    val x = width * .05f
                    val y = height * .05f

                    RectF(x, y, x + w, y + h)
                }
            }

            else -> {
                val w = min(width * .7f, width.toFloat())
                val h = w
                val x = (width - w) / 2
                val y = height * .15f

                RectF(x, y, width - x, y + h)
            }
        }
    }

    /**
     * This only stores the value; the frame moves the next time getScanRect is called.
     */
    fun setMode(modScanner: Int) {
        mode = modScanner
    }
}
