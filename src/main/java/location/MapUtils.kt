package location

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng

/** The home map's helpers for the device's own position. */
object MapUtils {
    fun toLatLng(location: Location): LatLng = LatLng(location.latitude, location.longitude)

    /** The pin of the device's position. */
    @Suppress("UNUSED_PARAMETER")
    fun markerIcon(context: Context?): BitmapDescriptor = BitmapDescriptorFactory.defaultMarker()
}
