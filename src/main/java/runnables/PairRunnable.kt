package runnables

import android.app.Application
import recreate.StopAndRecreateCallback

/** A step of an activity's recreation: kind 14 marks the token being relaunched, kind 15 stops following the activity. */
class PairRunnable(private val kind: Int, private val first: Any, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            14 -> (first as StopAndRecreateCallback).currentlyRecreatingToken = second
            else -> (first as Application).unregisterActivityLifecycleCallbacks(second as StopAndRecreateCallback)
        }
    }
}
