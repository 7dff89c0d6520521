package app.compat

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/** Starts the app's services (as foreground services where the system asks for it). */
object NotificationChannelUtils {
    @JvmStatic
    fun startForegroundService(context: Context, intent: Intent) = ContextCompat.startForegroundService(context, intent)
}
