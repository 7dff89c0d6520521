/*
 * Turns pinch gestures on the preview into zoom calls on the controller, one per scale event,
 * returning true so the detector treats each event as consumed.
 */
package app.action

import android.view.ScaleGestureDetector
import app.camera.CameraController

/**
 * Listener de pinch para zoom en el preview.
 */
class PinchZoomListener(
    private val controller: CameraController
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val factor = detector.scaleFactor
        controller.zoom(factor, false)
        return true
    }
}
