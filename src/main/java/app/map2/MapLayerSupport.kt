package app.map2

import android.location.Location
import app.activity.model.ActivityMapUi
import app.navigation.NavigationActivity
import app.ui.util.ViewUtils
import cluster.MapClusterItem
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The activities the map layer shows as cluster items (one card of the list each). */
typealias Output = ActivityMapUi

/** The last position the activity received, or null before the first fix. */
internal val MapLayerBase.lastLocation: Location?
    get() = (activity as? NavigationActivity)?.lastLocation

/**
 * Adds one cluster item per activity; its index is the activity's place in the card list, so a
 * click on the item scrolls the list to its card.
 */
internal suspend fun MapLayerBase.addOutputItems(outputs: List<Output>) {
    val manager = clusterManager ?: return
    manager.addItems(outputs.mapIndexed { index, activity ->
        MapClusterItem(LatLng(activity.latitude, activity.longitude), activity.name, index, activity.id, activity.status)
    })
    withContext(Dispatchers.Main) { manager.cluster() }
}

/** Moves the camera so that every point of the routes is visible. */
internal fun MapLayerBase.setUpMapActivityState(routePoints: List<LatLng>) {
    val map = googleMap ?: return
    if (routePoints.isEmpty()) return
    val bounds = LatLngBounds.builder().apply { routePoints.forEach { include(it) } }.build()
    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, ViewUtils.dpToPx(48)))
}

/** Re-clusters the layer's items whenever the camera stops moving. */
class MapLayerListener(private val layer: MapLayerBase) : GoogleMap.OnCameraIdleListener {
    override fun onCameraIdle() {
        layer.clusterManager?.onCameraIdle()
    }
}
