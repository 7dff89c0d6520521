package app.action

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.solbeno.camera.cv.FingerPaintOverlayView
import com.solbeno.camera.model.Point

/** The parent of the camera (PhotoFragment): told of each photo taken (ScreenCallbacks). */
typealias CameraPreviewListener = ScreenCallbacks

/** The image editor under the name its save task uses. */
typealias ImageEditFragment = ImageEditView

/** Told of the colour picked on the editor's colour bar. */
interface ColorChangeListener {
    fun onColorChangeListener(color: Int)
}

/** The styleable attributes of the camera's views. */
object StyleableAttrs {
    /** TextArea: its length limit. */
    @JvmField val textArea: IntArray = app.ui.startup.StyleableIds.attrsB

    /** FingerPaintOverlayView: the pencil's colour and width (dp). */
    @JvmField val fingerPaintOverlayView: IntArray = com.solbeno.presentation.R.styleable.FingerPaintOverlayView
}

// The paint overlay's drawing state under the names the image editor uses.
var FingerPaintOverlayView.canvasBitmap: android.graphics.Bitmap?
    get() = getSignature()
    set(value) { if (value != null) setSignature(value) }
var FingerPaintOverlayView.drawCanvas: Canvas?
    get() = bitmapCanvas
    set(value) { bitmapCanvas = value }
var FingerPaintOverlayView.bitmapPaint: Paint?
    get() = pencilPaint
    set(value) { if (value != null) pencilPaint = value }
var FingerPaintOverlayView.firstPoint: Point?
    get() = currentPoint
    set(value) { currentPoint = value }
var FingerPaintOverlayView.lastPoint: Point?
    get() = olderPoint
    set(value) { olderPoint = value }

/** The overlay draws dots, not a path; a stroke's end clears the stroke, so there is no path to keep. */
var FingerPaintOverlayView.path: Path?
    get() = null
    set(value) { if (value == null) firstPoint = null }

/** Where the last stroke ended. */
var FingerPaintOverlayView.lastX: Float
    get() = firstPoint?.x ?: 0f
    set(value) {}
var FingerPaintOverlayView.lastY: Float
    get() = firstPoint?.y ?: 0f
    set(value) {}

/** The drawing surface's size now and before its last layout. */
val FingerPaintOverlayView.canvasWidth: Int get() = width
val FingerPaintOverlayView.canvasHeight: Int get() = height
val FingerPaintOverlayView.oldCanvasWidth: Int get() = width
val FingerPaintOverlayView.oldCanvasHeight: Int get() = height

/** Starts an empty drawing surface of width x height (strokes wiped). */
fun FingerPaintOverlayView.setupCanvas(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
    if (width > 0 && height > 0) {
        setSignature(android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888))
    }
}
