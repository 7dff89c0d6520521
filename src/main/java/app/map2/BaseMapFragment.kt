/*
 * Base fragment that hosts a map, keeps the map and its marker and circle overlays, and forwards
 * BaseFragment's hooks to its own overridable methods. When i receives the map, it stores it,
 * turns off the toolbar, zoom and location buttons, and styles the map in night mode. It then
 * registers a camera-idle listener; that listener and h both pass the camera target to refreshAt,
 * which calls reverseGeocode on the IO dispatcher. drawCircle places a marker and a circle whose
 * radius comes from the visible region, and updateCircleRadius changes only the radius.
 * onDestroyView drops all map state, so the map methods do nothing until i runs again.
 */
package app.map2

import android.content.res.Resources
import android.location.Geocoder
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.navigation.NavigationActivity
import app.support.ContextPrefs
import app.markers.Checks
import app.support.logError
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseMapFragment<VB : ViewBinding> : BaseFragment<VB>(), h5.j, h5.e_2 {

    /**
     * Set by i and cleared in onDestroyView; each map operation below checks it for null first.
     */
    var googleMap: h5.g_2? = null
    /**
     * Options are created once, then reused: later calls only move the position, and the icon is
     * set only while it is null.
     */
    var centerHolder: com.google.android.gms.maps.model.MarkerOptions? = null
    /**
     * The marker is added on the first drawCircle; later calls move it instead of adding another.
     */
    var circleOverlay: j5.k_2? = null
    var geocoder: Geocoder? = null
    /**
     * The circle is added by the first drawCircle that has a context; later calls change its
     * radius and centre in place.
     */
    var circle: j5.e_2? = null

    /** The main screen (its app state and last position); null while detached. */
    val app: NavigationActivity? get() = activity as? NavigationActivity

    /** What the screen's dependency graph handed over in initServices. */
    var dependencies: Any? = null

    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    /** Takes the screen's services from the dependency graph (before the view exists). */
    open fun initServices() {}

    /** Wires the screen's views once they exist. */
    open fun bindContent() {}

    /** Leaves the screen. */
    open fun goBack() = parentFragmentManager.popBackStack()

    /** The main screen's last position reached this screen. */
    open fun onLocationUpdate(location: Location) {}

    /** The main screen has no position yet. */
    open fun onLocationSkipped() {}

    /**
     * These overrides only forward BaseFragment's hooks to the open methods above, so subclasses
     * override those instead.
     */
    override fun bindingInflater() = getBindingInflater()
    override fun initDependencies() = initServices()
    override fun setupViews() = bindContent()
    override fun navigateBack() {
        goBack()
    }

    /** Centres the map on latLng (zoom 18 at least) and shows its address. */
    fun moveToPosition(latLng: LatLng) {
        val map = googleMap ?: return
        // The zoom never goes down: at 15 the camera moves to 18, and at 20 it stays at 20. This
        // move is immediate, unlike drawCircle's animation.
        map.moveCamera(F2.F_2.n(latLng, maxOf(map.cameraPosition.zoom, 18.0f)))
        refreshAt(latLng)
    }

    /**
     * Falls back from the camera target to the activity's last position, then to 0.0.
     */
    fun currentLatitude(): Double = googleMap?.cameraPosition?.target?.latitude ?: app?.getLatitude() ?: 0.0
    fun currentLongitude(): Double = googleMap?.cameraPosition?.target?.longitude ?: app?.getLongitude() ?: 0.0

    suspend fun drawCircle(cameraView: LatLng) {
        googleMap?.let { map ->
            map.uiSettings.isMapToolbarEnabled = false
            map.uiSettings.isMyLocationButtonEnabled = false
            if (centerHolder == null) centerHolder = com.google.android.gms.maps.model.MarkerOptions()
            centerHolder?.position(cameraView)
            if (centerHolder?.icon == null) {
                centerHolder?.icon(Checks.markerIcon(context))
            }
            if (circleOverlay == null) {
                // The !! holds because centerHolder was assigned just above.
                circleOverlay = map.addMarker(centerHolder!!)
            } else {
                circleOverlay?.position = cameraView
            }
            // The corners are read on the calling thread; only radiusBetween runs on the IO
            // dispatcher.
            val farLeft = map.projection.visibleRegion.farLeft
            val nearRight = map.projection.visibleRegion.nearRight
            val meters = withContext(Dispatchers.IO) {
                radiusBetween(farLeft, nearRight)
            }
            val current = circle
            if (current == null) {
                // This return leaves drawCircle entirely, so without a context there is no circle
                // and no camera animation.
                val context = context ?: return
                val options = j5.f_2()
                options.visible(true)
                options.clickable(false)
                options.radius(meters)
                options.fillColor(androidx.core.content.ContextCompat.getColor(context, 2131099877))
                options.strokeColor(androidx.core.content.ContextCompat.getColor(context, 2131100581))
                // The width is 1.5 dp: at density 3.0 it is 4.5 px.
                options.strokeWidth(1.5f * Resources.getSystem().displayMetrics.density)
                Preconditions.checkNotNull(cameraView, "center must not be null.")
                options.center(cameraView)
                options.zIndex(1.0f)
                circle = map.addCircle(options)
            } else {
                // An existing circle is updated in place.
                current.radius = meters
                circle?.let {
                    Preconditions.checkNotNull(cameraView, "center must not be null.")
                    it.center = cameraView
                }
                circle?.zIndex = 1.0f
            }
            val zoomLevel = map.cameraPosition.zoom
            // Uses the same zoom floor as moveToPosition, but animated: zoom 12 animates to 18,
            // while zoom 19 stays at 19.
            map.animateCamera(F2.F_2.n(cameraView, if (zoomLevel < 18.0f) 18.0f else zoomLevel))
        }
    }

    /**
     * Does nothing to the overlay before the first drawCircle, because circle is still null then.
     */
    suspend fun updateCircleRadius() {
        googleMap?.let { map ->
            val farLeft = map.projection.visibleRegion.farLeft
            val nearRight = map.projection.visibleRegion.nearRight
            val meters = withContext(Dispatchers.IO) {
                radiusBetween(farLeft, nearRight)
            }
            circle?.zIndex = 1.0f
            circle?.radius = meters
        }
    }

    /**
     * Skips when there is no view, since viewLifecycleOwner would throw. The job is cancelled with
     * the view's lifecycle.
     */
    fun refreshAt(latLng: LatLng) {
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            reverseGeocode(latLng)
        }
    }

    /**
     * Does nothing until i has stored a map.
     */
    final override fun h() {
        googleMap?.cameraPosition?.target?.let { refreshAt(it) }
    }

    /**
     * Stores [googleMap], applies its settings and style, and registers this fragment as its listener.
     */
    final override fun i(map: h5.g_2) {
        try {
            googleMap = map
            map.uiSettings.isMapToolbarEnabled = false
            map.uiSettings.isZoomControlsEnabled = false
            map.uiSettings.isMyLocationButtonEnabled = false

            val context = context
            if (context != null && ContextPrefs.isNightMode(context)) {
                val style = j5.j.g(context)
                googleMap?.setMapStyle(style)
            }
            map.isTrafficEnabled = false
            // Each time the camera stops, refreshAt runs again for the new target.
            map.setOnCameraIdleListener { map.cameraPosition.target.let { refreshAt(it) } }
            map.setOnMapLoadedCallback(this)
            // bindScreen runs only when mainActivity is non-null; this@run passes that activity.
            mainActivity?.run {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    bindScreen(this@run)
                }
            }
        } catch (x: Exception) {
            // Errors are logged and swallowed, so googleMap may be set while later settings were
            // never applied.
            x.logError()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are removed first, so camera stops on this map no longer reach refreshAt.
        googleMap?.setOnCameraIdleListener(null)
        googleMap?.setOnMapLoadedCallback(null)
        // Clearing these makes the next drawCircle add a fresh marker and circle.
        centerHolder = null
        circle = null
        circleOverlay = null
        googleMap?.clear()
        googleMap = null
    }
}
