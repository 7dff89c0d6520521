package h5

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

/** Map-ready callback under its shortened name: [i] gets the map once it can be used. */
interface j : OnMapReadyCallback {
    fun i(map: GoogleMap)
    override fun onMapReady(map: GoogleMap) = i(map)
}
