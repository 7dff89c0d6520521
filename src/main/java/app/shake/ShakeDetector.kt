/*
 * Counts accelerometer readings that pass a g threshold and are spaced by a minimum gap inside a
 * rolling window. When the count is reached it emits the current time and starts over. The
 * counters are plain fields, updated only from onSensorChanged.
 */
package app.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlin.math.sqrt

/**
 * Accelerometer listener (registered by ShakeSensorJob while the SosShake setting is on) that
 * publishes a shake to [shakes]: [SHAKES_NEEDED] strong movements, each more than
 * [SHAKE_GAP_MS] apart, within [SHAKE_WINDOW_MS].
 */
class ShakeDetector(val context: Context) : SensorEventListener {
    /**
     * No replay and one spare slot: tryEmit never suspends, and a shake that arrives while a
     * collector still holds that slot is dropped.
     */
    private val events = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    private var firstMovement = 0L
    private var lastMovement = 0L
    private var movements = 0

    val shakes: SharedFlow<Any> get() = events

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor?.type != Sensor.TYPE_ACCELEROMETER || event.values.size < 3) return
        val (x, y, z) = event.values
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        if (gForce < SHAKE_THRESHOLD_G) return
        val now = System.currentTimeMillis()
        if (now - lastMovement < SHAKE_GAP_MS) return
        // Example: hits at 1000, 1300 and 1600 ms. The first restarts the window (1000 - 0 >
        // 3000), and the third makes movements 3 and emits.
        if (now - firstMovement > SHAKE_WINDOW_MS) {
            firstMovement = now
            movements = 0
        }
        lastMovement = now
        movements++
        if (movements >= SHAKES_NEEDED) {
            movements = 0
            firstMovement = 0L
            events.tryEmit(now)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    companion object {
        const val SHAKE_THRESHOLD_G = 2.7f
        const val SHAKE_GAP_MS = 250L
        const val SHAKE_WINDOW_MS = 3000L
        const val SHAKES_NEEDED = 3
    }
}
