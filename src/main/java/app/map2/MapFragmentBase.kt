/*
 * Base fragment that keeps a map, its start and end markers, and a route origin and destination.
 * When i receives the map, it stores it, turns off the toolbar, my-location button and zoom
 * controls, applies a style in night mode, builds an ActionHandler and adds bottom padding.
 * onDestroyView drops both markers, then clears and releases the map.
 */
package app.map2

import app.action.ActionHandler
import app.binding.RelativeGalleryBinding
import app.support.ContextPrefs
import base.BaseFragment
import com.google.android.gms.maps.model.LatLng
import display.ScreenUtils as ContextUtils

abstract class MapFragmentBase :
    BaseFragment<RelativeGalleryBinding>(),
    h5.j,
    h5.e_2 {
    var googleMap: h5.g_2? = null
    var startMarker: j5.k_2? = null
    var endMarker: j5.k_2? = null
    /**
     * Both default to 0,0 and are read only inside i, so set them before the map is delivered.
     */
    var origin: LatLng = LatLng(0.0, 0.0)
    var destination: LatLng = LatLng(0.0, 0.0)

    override fun h() = Unit

    override fun i(map: h5.g_2) {
        this.googleMap = map
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isMyLocationButtonEnabled = false
        map.uiSettings.isZoomControlsEnabled = false
        if (context?.let { ContextPrefs.isNightMode(it) } == true) {
            context?.let { j5.j.g(it) }?.let { map.setMapStyle(it) }
        }
        binding?.let(
            run {
                ActionHandler(this, origin, destination, 7)
            },
        )
        googleMap?.let {
            val bottom = ContextUtils.dpToPx(35)
            // Map padding 0, 0, 0 and the converted bottom value (left, top, right, bottom).
            it.setPadding(0, 0, 0, bottom)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        endMarker = null
        startMarker = null
        this.googleMap?.clear()
        this.googleMap = null
    }
}
