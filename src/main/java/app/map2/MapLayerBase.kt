package app.map2

import app.activity.model.ActivityMapUi
import app.binding.FrameProgressBinding
import base.BaseFragment
import cluster.MapClusterItem
import com.google.android.gms.maps.model.LatLng
import java.util.Collections
import java.util.concurrent.locks.ReentrantReadWriteLock

abstract class MapLayerBase :
    BaseFragment<FrameProgressBinding>(),
    h5.e_2,
    h5.f_2 {
    var googleMap: h5.g_2? = null
    var clusterManager: M7.c_2<MapClusterItem>? = null
    var selectedItem: MapClusterItem? = null
    val points = mutableListOf<LatLng>()

    /**
     * Every branch returns false.
     */
    override fun E(marker: j5.k_2): Boolean {
        val item = marker.a()
        if (item is ActivityMapUi) {
            item.activityId
            onItemCountChanged(0)
        } else if (item is MapClusterItem) {
            onItemCountChanged(item.index)
        }
        return false
    }

    abstract fun onItemCountChanged(value: Int)

    fun setSelectedPosition(position: LatLng) {
        // The count falls back to 0 when there is no cluster manager or the collection is null.
        val itemsCount: Int = clusterManager?.c?.a?.let { Collections.unmodifiableCollection(it).size } ?: 0
        if (selectedItem != null) {
            clusterManager?.b?.a?.let { Collections.unmodifiableCollection(it) }
                ?.find { it.a() == itemsCount }?.b(position)
            selectedItem?.position = position
            val itemState = selectedItem
            val result =
                clusterManager?.let { cluster ->
                    itemState?.let {
                        val algorithm = cluster.d
                        (algorithm.a_3 as ReentrantReadWriteLock).writeLock().lock()
                        try {
                            val cache = algorithm.b
                            val base = cache.b
                            // This is true only if both L0 and K0 succeed; && skips K0 when L0
                            // fails.
                            val updated = synchronized(base.d) { base.L0(it) && base.K0(it) }
                            if (updated) {
                                // The cache is evicted only after a successful update.
                                cache.c.evictAll()
                            }
                            updated
                        } finally {
                            algorithm.G0()
                        }
                    }
                }
            // This is null only without a cluster manager or a selected item; a false result still
            // returns here.
            if (result != null) {
                points.add(position)
                return
            }
        }
        // Fallback: a new center item whose index is the current item count.
        selectedItem = MapClusterItem(position, getString(R.string.center), itemsCount, 0L, -555)
        clusterManager?.let { clusterManager ->
            selectedItem?.let {
                val algorithm = clusterManager.d
                (algorithm.a_3 as ReentrantReadWriteLock).writeLock().lock()
                try {
                    val cache = algorithm.b
                    if (cache.b.K0(it)) {
                        cache.c.evictAll()
                    }
                } finally {
                    algorithm.G0()
                }
            }
        }
        points.add(position)
    }

    override fun h() {
        binding?.let { binding ->
            animateMarkerIn()
            binding.container.animate().alpha(1.0f).setDuration(100).start()
        }
    }

    abstract fun animateMarkerIn()

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is cleared before c() is called on the map.
        googleMap?.l(null)
        googleMap?.c()
        points.clear()
        clusterManager = null
        selectedItem = null
    }
}
