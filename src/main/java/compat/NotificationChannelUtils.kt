package compat

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/**
 * Service starts that work on every API level.
 */
object NotificationChannelUtils {
    /** Starts the service of intent as a foreground service (API 26+), else as a plain one. */
    @JvmStatic
    fun startForegroundService(context: Context, intent: Intent) {
        ContextCompat.startForegroundService(context, intent)
    }
}
