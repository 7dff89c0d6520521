/*
 * Turns the sensor's angle into one of four display rotations and passes it to onRotation only
 * when it changes from the last one reported.
 */
package app.orientation

import android.content.Context
import android.view.OrientationEventListener
import android.view.Surface

/** Tells onRotation the display rotation (Surface.ROTATION_*) the device is held in, each time it changes. */
class OrientationListener(context: Context, private val onRotation: (Any?) -> Unit) : OrientationEventListener(context) {
    /**
     * -1 matches no Surface.ROTATION_* value, so the first known angle is always reported.
     */
    private var last = -1

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        // For example, 90 degrees falls in 45 until 135 and gives ROTATION_270; angles from 315
        // through 44 wrap to ROTATION_0.
        val rotation = when (orientation) {
            in 45 until 135 -> Surface.ROTATION_270
            in 135 until 225 -> Surface.ROTATION_180
            in 225 until 315 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
        if (rotation != last) {
            last = rotation
            onRotation(rotation)
        }
    }
}
