package app.map2

import android.graphics.Color
import android.os.RemoteException
import app.main.ContinuationResumer
import app.support.ContextPrefs
import app.ui.util.FragmentHelper
import cluster.MapClusterItem
import cluster.MapClusterRenderer
import com.google.android.gms.common.internal.K_2
import com.google.android.gms.internal.maps.zzaq
import com.google.android.gms.internal.maps.zzc
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import marker.MarkerInfoAdapter

internal suspend fun MapLayerBase.MapSetupContinuation(
    markers: List<Pair<*, List<LatLng>>>,
    outputs: List<Output>,
) {
    // This is null when no fragment is created for the route; fragment setup is then skipped and
    // googleMap keeps its earlier value.
    val mapFragment =
        FragmentHelper.createFragmentForRoute(this, "MapFragX") as SupportMapFragment?
    if (mapFragment != null) {
        val transaction = androidx.fragment.app.a_2(childFragmentManager)
        transaction.k(2131362228, mapFragment, "MapFragX")
        transaction.f()

        // Suspends until the fragment hands back its map; cancelling the coroutine abandons the
        // wait.
        googleMap = suspendCancellableCoroutine {
            mapFragment.G(ContinuationResumer(it, 2))
        }

        googleMap?.f()?.J()

        googleMap?.f()?.K()

        googleMap?.h(MarkerInfoAdapter(requireContext(), 12))

        googleMap?.l(this@MapSetupContinuation)

        googleMap?.m(this@MapSetupContinuation)
    }

    // This runs even when no fragment was created, styling whatever map is already held.
    context?.let { c -> if (ContextPrefs.isNightMode(c)) j5.j.g(c).let { googleMap?.i(it) } }

    if (markers.isNotEmpty()) {
        googleMap?.let { map ->
            val rawPoints = mutableListOf<LatLng>()

            // Each entry becomes its own polyline; all of their points are also gathered for the
            // final state.
            markers.forEach { item ->
                val options =
                    j5.p_2().apply {
                        b = 5f
                        c = Color.parseColor("#719EEB")
                        L = j5.c_2(1)
                        M = j5.c_2(1)
                    }.also { option ->
                        K_2.i(item.second, "points must not be null.")
                        item.second.forEach { option.a.add(it) }
                    }

                // Adds the polyline through the map delegate.
                try {
                    val delegate = map.a
                    val parcel = delegate.zza()
                    zzc.zze(parcel, options)
                    val reply = delegate.zzJ(9, parcel)
                    val polyline = zzaq.zzb(reply.readStrongBinder())
                    // The reply parcel is recycled only after the binder has been read from it.
                    reply.recycle()
                    K_2.h(polyline)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }

                rawPoints.addAll(item.second)
            }
            // points accumulates across calls; it is cleared only in onDestroyView.
            points.addAll(rawPoints)

            binding?.let {
                // Queued on the view's message queue rather than run inline.
                it.root.post { setUpMapActivityState(rawPoints) }
            }
        }
    }

    googleMap?.let { map ->
        val manager = M7.c_2<MapClusterItem>(context, map)
        val renderer = context?.let { MapClusterRenderer(it, map, manager) }

        // Swaps the cluster renderer and re-clusters.
        manager.e.p = null
        manager.c.a()
        manager.b.a()
        val previousManager = manager.e.c
        val previousMarkers = previousManager.b
        previousMarkers.e = null
        previousMarkers.c = null
        previousMarkers.d = null
        val previousClusters = previousManager.c
        previousClusters.e = null
        previousClusters.c = null
        previousClusters.d = null
        manager.e = renderer
        manager.e.c()
        manager.e.p = manager.Q
        manager.b()
        clusterManager = manager

        // These hooks are set after the swap, so they attach to the new renderer.
        context?.let { c -> clusterManager?.b?.f = MarkerInfoAdapter(c, 12) }
        clusterManager?.let {
            it.b?.e = this
            it.Q = this
            it.e.p = this
        }

        val listener = MapLayerListener(this)
        val delegate = map.a
        try {
            val parcel = delegate.zza()
            zzc.zzg(parcel, h5.l_2(listener))
            delegate.zzc(99, parcel)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        // Output items are added on the IO dispatcher, off the main thread.
        withContext(Dispatchers.IO) { addOutputItems(outputs) }
    }

    // This runs even without a map; setSelectedPosition then only updates local state.
    lastLocation?.let { setSelectedPosition(LatLng(it.latitude, it.longitude)) }
}
