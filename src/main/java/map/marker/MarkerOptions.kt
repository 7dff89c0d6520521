package map.marker

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng

/** A marker on the maps' markers, under the name the location field uses. */
typealias MapMarker = com.google.android.gms.maps.model.Marker

/** What the location field puts on its map: where and with which icon. */
class MarkerOptions {
    var icon: BitmapDescriptor? = null
    var position: LatLng? = null

    /** The same marker as the maps library's options. */
    fun toGms(): com.google.android.gms.maps.model.MarkerOptions =
        com.google.android.gms.maps.model.MarkerOptions().also { options ->
            position?.let { options.position(it) }
            icon?.let { options.icon(it) }
        }
}
