package app.support

import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment

/** Runtime-permission and device-setting checks. */
object PermissionUtils {
    @JvmStatic
    fun hasPermission(context: Context?, permission: String): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** True when every one of [permissions] is granted. */
    @JvmStatic
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean =
        context != null && permissions.all { hasPermission(context, it) }

    /** True when the app may post notifications and holds [permissions]. */
    @JvmStatic
    fun areNotificationsEnabled(context: Context, permissions: Array<String>): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled() && hasPermissions(context, *permissions)

    /** True when the device's location setting is on. */
    @JvmStatic
    fun isLocationEnabled(fragment: Fragment): Boolean {
        val manager = fragment.context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }
}

/** True when at least one of [permissions] is granted. */
fun Context.hasAnyOfPermissions(vararg permissions: String): Boolean =
    permissions.any { PermissionUtils.hasPermission(this, it) }
