package app.map2

import android.content.res.Resources
import android.location.Geocoder
import android.os.RemoteException
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.binding.MapBinding
import app.markers.Checks
import app.support.logError
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.maps.zzc
import com.google.android.gms.internal.maps.zzm
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.callbacks.IntCallback

abstract class BaseMapFragment : BaseFragment<MapBinding>(), h5.j, h5.e_2 {

    var googleMap: h5.g_2? = null
    var centerHolder: j5.l_2? = null
    var circleOverlay: j5.k_2? = null
    var geocoder: Geocoder? = null
    var circle: j5.e_2? = null

    /**
     * Places or moves the marker and the circle so both are centered on cameraView. The radius
     * comes from the visible region, and the camera then zooms in to at least level 18.
     */
    suspend fun drawCircle(cameraView: LatLng) {
        googleMap?.let { map ->
            map.f().J()
            map.f().L()
            if (centerHolder == null) centerHolder = j5.l_2()
            centerHolder?.g(cameraView)
            if (centerHolder?.d == null) {
                centerHolder?.d = Checks.markerIcon(context)
            }
            // The overlay is added only on the first call. Later calls just move it to cameraView.
            if (circleOverlay == null) {
                circleOverlay = map.a(centerHolder!!)
            } else {
                circleOverlay?.b(cameraView)
            }
            val farLeft = map.e().G().c
            val nearRight = map.e().G().b
            // The radius is computed from two corners of the visible region on the IO dispatcher,
            // off the main thread.
            val meters = withContext(Dispatchers.IO) {
                radiusBetween(farLeft, nearRight)
            }
            val current = circle
            if (current == null) {
                // If the fragment is detached, this returns before creating the circle, but the
                // marker above has already been placed.
                val context = context ?: return
                val options = j5.f_2()
                // These fields are reset first. The values of a, c, d, e and f are overwritten
                // below, so only the later assignments take effect.
                options.a = null
                options.c = 10.0f
                options.d = -16777216
                options.e = 0
                options.f = 0.0f
                options.H = true
                options.L = false
                options.M = null
                options.b = meters
                options.e = k0.a_2.getColor(context, 2131099877)
                options.d = k0.a_2.getColor(context, 2131100581)
                // Scaled by the system display density, e.g. density 2.0 gives 3.0.
                options.c = 1.5f * Resources.getSystem().displayMetrics.density
                Preconditions.checkNotNull(cameraView, "center must not be null.")
                options.a = cameraView
                options.f = 1.0f
                // Adds the circle through a binder call on the map delegate.
                circle = try {
                    val delegate = map.a
                    val parcel = delegate.zza()
                    zzc.zze(parcel, options)
                    // A RemoteException here is rethrown as the unchecked RuntimeRemoteException.
                    val reply = delegate.zzJ(35, parcel)
                    val circleDelegate = zzm.zzb(reply.readStrongBinder())
                    reply.recycle()
                    j5.e_2(circleDelegate)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            } else {
                // An existing circle is updated in place, with no new binder add call.
                try {
                    current.a.zzr(meters)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
                circle?.let {
                    try {
                        Preconditions.checkNotNull(cameraView, "center must not be null.")
                        it.a.zzo(cameraView)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                }
                circle?.let {
                    try {
                        it.a.zzx(1.0f)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                }
            }
            // Zoom is raised to at least 18 and never lowered: 15 becomes 18, 19 stays 19.
            val zoomLevel = map.d().b
            map.b(F2.F_2.n(cameraView, if (zoomLevel < 18.0f) 18.0f else zoomLevel))
        }
    }

    /**
     * Recomputes the radius for the current visible region. This does nothing when there is no
     * map, and nothing is applied when there is no circle.
     */
    suspend fun updateCircleRadius() {
        googleMap?.let { map ->
            val farLeft = map.e().G().c
            val nearRight = map.e().G().b
            val meters = withContext(Dispatchers.IO) {
                radiusBetween(farLeft, nearRight)
            }
            circle?.let {
                try {
                    it.a.zzx(1.0f)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
            circle?.let {
                try {
                    it.a.zzr(meters)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            }
        }
    }

    fun refreshAt(latLng: LatLng) {
        // viewLifecycleOwner throws when there is no view, so this returns first. The coroutine is
        // cancelled when the view is destroyed.
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            reverseGeocode(latLng)
        }
    }

    final override fun h() {
        runOnBinding(IntCallback(15))
    }

    /**
     * Stores [googleMap], applies its settings and style, and registers this fragment as its listener.
     */
    final override fun i(map: h5.g_2) {
        // Any failure is logged and swallowed. googleMap may already be set while the map is only
        // partly configured.
        try {
            googleMap = map
            map.f().J()
            map.f().J()
            map.f().L()

            val context = context
            if (context != null && F2.k_2.t(context)) {
                val style = j5.j.g(context)
                googleMap?.i(style)
            }
            map.g(false)
            // These listeners are cleared in onDestroyView.
            map.k(this)
            map.l(this)
            mainActivity?.run {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    bindScreen(this@run)
                }
            }
        } catch (x: Exception) {
            x.logError()
        }
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are detached before the map references are dropped, so the map cannot call
        // back into a destroyed view.
        googleMap?.k(null)
        googleMap?.l(null)
        centerHolder = null
        circle = null
        circleOverlay = null
        googleMap?.c()
        googleMap = null
    }
}
