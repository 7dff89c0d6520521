package Pd

/** The window's system bar heights (top, bottom) in pixels, as the camera frame reports them. */
data class ActivityState(val top: Int, val bottom: Int)
