package cluster

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * One point of the activities map: an activity ([index] is its card in the list) or, with status
 * -555, the user's own position.
 */
class MapClusterItem(
    private var itemPosition: LatLng,
    private val name: String,
    val index: Int,
    val activityId: Long,
    val status: Int,
) : ClusterItem {
    @get:JvmName("itemPosition")
    var position: LatLng
        get() = itemPosition
        set(value) {
            itemPosition = value
        }

    override fun getPosition(): LatLng = itemPosition

    override fun getTitle(): String = name

    override fun getSnippet(): String? = null

    override fun getZIndex(): Float? = if (status == -555) 1f else 0f
}

/** Draws the activities by status (the user's position in azure) and tags each marker with its item. */
class MapClusterRenderer(
    context: Context,
    map: GoogleMap,
    manager: ClusterManager<MapClusterItem>,
) : DefaultClusterRenderer<MapClusterItem>(context, map, manager) {

    override fun onBeforeClusterItemRendered(item: MapClusterItem, markerOptions: MarkerOptions) {
        val hue = when (item.status) {
            -555 -> BitmapDescriptorFactory.HUE_AZURE
            -1 -> BitmapDescriptorFactory.HUE_RED
            0 -> BitmapDescriptorFactory.HUE_ORANGE
            else -> BitmapDescriptorFactory.HUE_GREEN
        }
        markerOptions.title(item.title).icon(BitmapDescriptorFactory.defaultMarker(hue))
    }

    override fun onClusterItemRendered(clusterItem: MapClusterItem, marker: Marker) {
        marker.tag = clusterItem
    }
}
