package h5

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/** Google Maps' map object under its shortened name. */
typealias g_2 = GoogleMap

/** Map-loaded callback under its shortened name: [h] runs when the map has finished loading. */
interface e_2 : GoogleMap.OnMapLoadedCallback {
    fun h()

    override fun onMapLoaded() = h()
}

/** Marker-click listener under its shortened name: [E] returns true when it consumed the click. */
interface f_2 : GoogleMap.OnMarkerClickListener {
    fun E(marker: Marker): Boolean

    override fun onMarkerClick(marker: Marker): Boolean = E(marker)
}
