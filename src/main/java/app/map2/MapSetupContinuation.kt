/*
 * Attaches a map fragment and suspends until its map is ready. It then configures the map, sets
 * this fragment as the loaded callback and marker click listener, and applies a style in night
 * mode. Each markers entry draws one polyline, and its points are appended to points. A cluster
 * manager with a custom renderer then takes the outputs on the IO dispatcher. Last, the known
 * location becomes the selected position.
 */
package app.map2

import android.graphics.Color
import app.main.ContinuationResumer
import app.support.ContextPrefs
import app.ui.util.FragmentHelper
import cluster.MapClusterItem
import cluster.MapClusterRenderer
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.SquareCap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import marker.MarkerInfoAdapter

internal suspend fun MapLayerBase.MapSetupContinuation(
    markers: List<Pair<*, List<LatLng>>>,
    outputs: List<Output>,
) {
    val mapFragment =
        FragmentHelper.createFragmentForRoute(this, "MapFragX") as SupportMapFragment?
    if (mapFragment != null) {
        childFragmentManager.beginTransaction().replace(2131362228, mapFragment, "MapFragX").commit()

        // The map callback resumes this coroutine, and cancellation of the caller abandons the
        // wait.
        googleMap = suspendCancellableCoroutine {
            mapFragment.getMapAsync(ContinuationResumer(it, 2))
        }

        googleMap?.uiSettings?.isMapToolbarEnabled = false

        googleMap?.uiSettings?.isZoomControlsEnabled = false

        googleMap?.setInfoWindowAdapter(MarkerInfoAdapter(requireContext(), 12))

        googleMap?.setOnMapLoadedCallback(this@MapSetupContinuation)

        googleMap?.setOnMarkerClickListener(this@MapSetupContinuation)
    }

    context?.let { c -> if (ContextPrefs.isNightMode(c)) j5.j.g(c).let { googleMap?.setMapStyle(it) } }

    if (markers.isNotEmpty()) {
        googleMap?.let { map ->
            val rawPoints = mutableListOf<LatLng>()

            // Only the second element of each pair is used. The first is ignored, so each pair
            // draws a 5-pixel square-capped line.
            markers.forEach { item ->
                val options =
                    j5.p_2().apply {
                        width(5f)
                        color(Color.parseColor("#719EEB"))
                        startCap(SquareCap())
                        endCap(SquareCap())
                    }.also { option ->
                        option.addAll(item.second)
                    }

                map.addPolyline(options)

                rawPoints.addAll(item.second)
            }
            points.addAll(rawPoints)

            binding?.let {
                // Posting delays setUpMapActivityState until the root view's queue reaches it, and
                // it receives every route point at once.
                it.root.post { setUpMapActivityState(rawPoints) }
            }
        }
    }

    googleMap?.let { map ->
        val manager = com.google.maps.android.clustering.ClusterManager<MapClusterItem>(context, map)
        val renderer = context?.let { MapClusterRenderer(it, map, manager) }

        // Swaps the cluster renderer and re-clusters.
        renderer?.let { manager.renderer = it }
        clusterManager = manager

        context?.let { c -> clusterManager?.markerCollection?.setInfoWindowAdapter(MarkerInfoAdapter(c, 12)) }
        clusterManager?.markerCollection?.setOnMarkerClickListener(this)

        map.setOnCameraIdleListener(MapLayerListener(this))

        // Output items are added off the main thread, after the manager is stored and its
        // listeners are set.
        withContext(Dispatchers.IO) { addOutputItems(outputs) }
    }

    // This runs even when no map is available, in which case setSelectedPosition falls back to
    // index 0.
    lastLocation?.let { setSelectedPosition(LatLng(it.latitude, it.longitude)) }
}
