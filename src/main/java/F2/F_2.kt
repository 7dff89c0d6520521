package F2

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/** The map camera-update factory under its shortened name. */
object F_2 {
    /** Centres the camera on [latLng] at [zoom]. */
    @JvmStatic
    fun n(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom)

    /** Fits [bounds] into the view, [padding] pixels from its edges. */
    @JvmStatic
    fun m(bounds: LatLngBounds, padding: Int): CameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)
}
