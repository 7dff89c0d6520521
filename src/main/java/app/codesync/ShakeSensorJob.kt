/*
 * Attaches or detaches the shake detector on the accelerometer according to the SosShake setting,
 * which defaults to 0 when unset.
 */
package app.codesync

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.solbeno.util.ConfigUtils
import com.solbeno.presentation.services.AppService
import settings.SettingKey

internal fun shakeSensorJob(service: AppService) {
    // Only the value 1 enables detection; any other value takes the else branch, which just
    // unregisters.
    if (ConfigUtils.getIntSetting(SettingKey.SosShake, 0) == 1) {
        // Re-register the shake detector on the accelerometer
        val shakeDetector = service.shakeManager.get()
        (shakeDetector.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)
            ?.unregisterListener(shakeDetector)
        // The unregister call above removes the detector from every sensor, so after this block it
        // listens only to the accelerometer, if one exists.
        val context = shakeDetector.context
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        if (sensorManager != null) {
            val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            // With no SensorManager or no accelerometer, the detector stays unregistered.
            if (accelerometer != null) {
                (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)
                    ?.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
            }
        }
    } else {
        // Unregister the shake detector
        val shakeDetector = service.shakeManager.get()
        (shakeDetector.context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)
            ?.unregisterListener(shakeDetector)
    }
}
