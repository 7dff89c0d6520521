package app.util

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/** Positions between the location services and the map. */
object LocationConversions {
    @JvmStatic
    fun toMapPosition(location: Location): LatLng = LatLng(location.latitude, location.longitude)
}
