package map.bridge

import android.annotation.SuppressLint
import android.graphics.Bitmap
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/** A ready map of the app's screens (the home map, a location field), over Google's map. */
class MapHandle(val map: GoogleMap) {

    /** The app's map type: 0 no map, 1 the road map, 2 topography (terrain), 3 hybrid. */
    @set:JvmName("changeMapType")
    var mapType: Int
        get() = APP_TYPES.indexOf(map.mapType).takeIf { it >= 0 } ?: 1
        set(value) {
            map.mapType = APP_TYPES.getOrElse(value) { GoogleMap.MAP_TYPE_NORMAL }
        }

    fun setMapType(type: Int) {
        mapType = type
    }


    /** The traffic layer over the base map. */
    fun setLayerEnabled(enabled: Boolean) {
        map.isTrafficEnabled = enabled
    }

    fun setOnMapLoadedCallback(callback: MapLoadedCallback?) = map.setOnMapLoadedCallback(callback)

    fun setInfoAdapter(adapter: GoogleMap.InfoWindowAdapter?) = map.setInfoWindowAdapter(adapter)

    fun setClickListener(listener: GoogleMap.OnMapClickListener?) = map.setOnMapClickListener(listener)

    fun setStyle(style: MapStyleOptions?): Boolean = map.setMapStyle(style)

    @SuppressLint("MissingPermission")
    fun setLocationEnabled(enabled: Boolean) {
        map.isMyLocationEnabled = enabled
    }

    fun settings(): MapSettings = MapSettings(map.uiSettings)

    fun uiSettings(): MapSettings = settings()

    fun cameraPosition(): CameraPosition = map.cameraPosition

    fun animateCamera(update: CameraUpdate) = map.animateCamera(update)

    fun addMarker(options: MarkerOptions): Marker? = map.addMarker(options)

    fun snapshot(callback: (Bitmap?) -> Unit) = map.snapshot { callback(it) }

    fun clear() = map.clear()

    /** Drops the listeners this handle set, so the map holds no screen after it is gone. */
    fun release() {
        map.setOnMapLoadedCallback(null)
        map.setOnMapClickListener(null)
        map.setInfoWindowAdapter(null)
    }
}

private val APP_TYPES = listOf(GoogleMap.MAP_TYPE_NONE, GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID)

/** The map's controls: the home map shows none of the built-in buttons. */
class MapSettings(private val settings: UiSettings) {
    /** No zoom buttons and no compass. */
    fun applyPrimaryDefaults() {
        disableZoomControls()
        disableCompass()
    }

    /** No map toolbar and no my-location button. */
    fun applySecondaryDefaults() {
        disableMapToolbar()
        settings.isMyLocationButtonEnabled = false
    }

    fun disableZoomControls() {
        settings.isZoomControlsEnabled = false
    }

    fun disableMapToolbar() {
        settings.isMapToolbarEnabled = false
    }

    fun disableCompass() {
        settings.isCompassEnabled = false
    }
}

/** Told when the map has drawn its first frame. */
typealias MapLoadedCallback = GoogleMap.OnMapLoadedCallback

/** Told when a map is ready, with its handle. */
fun interface MapReadyListener {
    fun onMapReady(handle: MapHandle)
}
