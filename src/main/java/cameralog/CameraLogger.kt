/*
 * Sends the camera's error messages to Android's log at error level.
 */
package cameralog

import android.util.Log

/** The camera's log. */
object CameraLogger {
    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
