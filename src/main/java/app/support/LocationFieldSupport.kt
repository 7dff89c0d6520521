package app.support

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

/** True when at least one of the location permissions is granted (approximate location is enough). */
fun hasLocationPermissions(context: Context, vararg permissions: String): Boolean =
    context.hasAnyOfPermissions(*permissions)

/** True when the device's location setting is on. */
fun Fragment.isLocationEnabled(): Boolean = PermissionUtils.isLocationEnabled(this)

/** A camera move to position at zoom. */
fun newLatLngZoom(position: LatLng, zoom: Float): CameraUpdate = CameraUpdateFactory.newLatLngZoom(position, zoom)
