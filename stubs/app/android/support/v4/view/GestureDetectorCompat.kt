// Stand-in for the support library's GestureDetectorCompat (com.android.support:support-compat), which
// the date filter's calendar (compact-calendar-view 3.0.0) was built against and which AndroidX
// replaced: as Jetifier would, it hands on to the AndroidX class. Only the members the calendar calls.
package android.support.v4.view

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

class GestureDetectorCompat(context: Context, listener: GestureDetector.OnGestureListener) {
    private val detector = androidx.core.view.GestureDetectorCompat(context, listener)

    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
