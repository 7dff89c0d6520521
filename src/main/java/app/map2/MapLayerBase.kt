/*
 * Base fragment that owns a map, its cluster manager, one selected item and a growing list of
 * points. Marker taps in E report an index through onItemCountChanged. setSelectedPosition moves
 * the selected item or creates it, and records each position in points. h runs the subclass marker
 * animation and fades the container in. onDestroyView resets all of this state.
 */
package app.map2

import app.activity.model.ActivityMapUi
import app.binding.FrameProgressBinding
import base.BaseFragment
import cluster.MapClusterItem
import com.google.android.gms.maps.model.LatLng
import app.di.ViewModelFactory
import com.solbeno.presentation.R

abstract class MapLayerBase :
    BaseFragment<FrameProgressBinding>(),
    h5.e_2,
    h5.f_2 {
    var googleMap: h5.g_2? = null
    var clusterManager: com.google.maps.android.clustering.ClusterManager<MapClusterItem>? = null
    var selectedItem: MapClusterItem? = null
    val points = mutableListOf<LatLng>()
    var routes: ViewModelFactory? = null

    /**
     * An ActivityMapUi tag reports 0 and a MapClusterItem tag reports its index. Any other tag
     * reports nothing, and every case returns false.
     */
    override fun E(marker: j5.k_2): Boolean {
        val item = marker.tag
        if (item is ActivityMapUi) {
            item.id
            onItemCountChanged(0)
        } else if (item is MapClusterItem) {
            onItemCountChanged(item.index)
        }
        return false
    }

    abstract fun onItemCountChanged(value: Int)

    open fun onLocationReceived(location: android.location.Location) = Unit

    /**
     * With a selected item and a cluster manager, the item is moved, updated and its position
     * appended. Otherwise a new item indexed by the cluster-marker count replaces it. Example:
     * with no manager, every call builds a new item and still adds to points.
     */
    fun setSelectedPosition(position: LatLng) {
        // The count falls back to 0 when there is no cluster manager.
        val itemsCount: Int = clusterManager?.clusterMarkerCollection?.markers?.size ?: 0
        if (selectedItem != null) {
            clusterManager?.markerCollection?.markers
                ?.find { it.tag == itemsCount }?.position = position
            selectedItem?.position = position
            val itemState = selectedItem
            val result = clusterManager?.let { cluster -> itemState?.let { cluster.updateItem(it) } }
            if (result != null) {
                points.add(position)
                return
            }
        }
        selectedItem = MapClusterItem(position, getString(R.string.center), itemsCount, 0L, -555)
        selectedItem?.let { clusterManager?.addItem(it) }
        points.add(position)
    }

    override fun h() {
        binding?.let { binding ->
            animateMarkerIn()
            // The fade to full alpha takes 100 ms.
            binding.container.animate().alpha(1.0f).setDuration(100).start()
        }
    }

    abstract fun animateMarkerIn()

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is cleared before the map is cleared.
        googleMap?.setOnMapLoadedCallback(null)
        googleMap?.clear()
        googleMap = null
        points.clear()
        clusterManager = null
        selectedItem = null
    }
}
