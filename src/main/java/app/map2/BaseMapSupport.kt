package app.map2

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.solbeno.presentation.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The radius (meters) of the circle around the pin: a tenth of the visible region's diagonal. */
internal fun radiusBetween(farLeft: LatLng, nearRight: LatLng): Double {
    val results = FloatArray(1)
    Location.distanceBetween(farLeft.latitude, farLeft.longitude, nearRight.latitude, nearRight.longitude, results)
    return results[0] / 10.0
}

/** Looks up and shows the address of latLng, and draws the circle there. */
internal suspend fun BaseMapFragment<*>.reverseGeocode(latLng: LatLng) = ReverseGeocodeContinuation(latLng)

/** Hands the main screen's last position (if any) to the map screen on the main thread. */
internal suspend fun BaseMapFragment<*>.bindScreen(activity: MainActivity) {
    val location = activity.lastLocation
    withContext(Dispatchers.Main) {
        if (location != null) onLocationUpdate(location) else onLocationSkipped()
    }
}
