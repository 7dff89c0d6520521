/*
 * Adapts the app's map listeners to the Google Maps binder callback interfaces. Each public
 * constructor pairs a listener with a kind number and an interface descriptor, which goes to the
 * zzb superclass. zza branches on kind and on the transaction code. It reads the arguments from
 * the data parcel, calls the listener, and writes the reply. When a code is not recognised, the
 * method returns false instead of writing a reply.
 */
package map.bridge

import a5.b_2
import android.graphics.Bitmap
import android.os.Parcel
import androidx.lifecycle.lifecycleScope
import app.map.field.LocationFieldFragment
import app.map2.BaseMapFragment
import app.map2.CameraIdleListener
import com.google.android.gms.internal.maps.zzag as zzai
import com.google.android.gms.internal.maps.zzb
import com.google.android.gms.internal.maps.zzc
import kotlinx.coroutines.launch
import map.delegate.MapDelegateProxy
import map.markers.MapHolder
import map.model.MapMarker

/**
 * The primary constructor is private, so each instance comes from a public constructor that fixes
 * kind to match the target type. The casts in the handlers rely on that pairing.
 */
class MapListenerStub private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    descriptor: String,
) : zzb(descriptor) {

    constructor(markerManager: MapHolder) :
        this(2, markerManager, "com.google.android.gms.maps.internal.IOnMarkerDragListener")

    constructor(adapter: InfoWindowAdapter) :
        this(5, adapter, "com.google.android.gms.maps.internal.IInfoWindowAdapter")

    constructor(listener: InfoWindowClickListener) :
        this(3, listener, "com.google.android.gms.maps.internal.IOnInfoWindowClickListener")

    constructor(listener: InfoWindowLongClickListener) :
        this(4, listener, "com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener")

    constructor(callback: MapLoadedCallback) :
        this(6, callback, "com.google.android.gms.maps.internal.IOnMapLoadedCallback")

    constructor(listener: MarkerClickListener) :
        this(0, listener, "com.google.android.gms.maps.internal.IOnMarkerClickListener")

    constructor(listener: MapReadyListener) :
        this(1, listener, "com.google.android.gms.maps.internal.IOnMapReadyCallback")

    constructor(fragment: LocationFieldFragment) :
        this(7, fragment, "com.google.android.gms.maps.internal.ISnapshotReadyCallback")

    constructor(listener: CameraIdleListener) :
        this(9, listener, "com.google.android.gms.maps.internal.IOnCameraIdleListener")

    constructor(fragment: BaseMapFragment<*>) :
        this(8, fragment, "com.google.android.gms.maps.internal.IOnCameraMoveListener")

    // Dispatches the binder transaction to the listener selected by kind.
    override fun zza(code: Int, data: Parcel, reply: Parcel, flags: Int): Boolean = when (kind) {
        // Single-method interfaces accept only code 1. Any other code returns false, so the
        // transaction is reported as unhandled.
        0 -> { // IOnMarkerClickListener
            if (code == 1) { onMarkerClick(data, reply); true } else false
        }
        1 -> { // IOnMapReadyCallback
            if (code == 1) { onMapReady(data, reply); true } else false
        }
        2 -> { // IOnMarkerDragListener
            // Marker drag, the info window adapter and the snapshot callback handle several codes,
            // so they receive the code and return their own result.
            onMarkerDrag(code, data, reply)
        }
        3 -> { // IOnInfoWindowClickListener
            if (code == 1) { onInfoWindowClick(data, reply); true } else false
        }
        4 -> { // IOnInfoWindowLongClickListener
            if (code == 1) { onInfoWindowLongClick(data, reply); true } else false
        }
        5 -> { // IInfoWindowAdapter
            onInfoWindowAdapter(code, data, reply)
        }
        6 -> { // IOnMapLoadedCallback
            if (code == 1) { onMapLoaded(data, reply); true } else false
        }
        7 -> { // ISnapshotReadyCallback
            onSnapshotReady(code, data, reply)
        }
        8 -> { // IOnCameraMoveListener
            if (code == 1) { onCameraMove(data, reply); true } else false
        }
        else -> { // IOnCameraIdleListener
            // Kind 9, and any kind not listed above, lands here.
            if (code == 1) { target as CameraIdleListener; target.onCameraIdle(); reply.writeNoException(); true }
            else false
        }
    }

    private fun onMarkerClick(data: Parcel, reply: Parcel) {
        target as MarkerClickListener
        // The marker binder is wrapped before the MapMarker is built, and the listener sees only
        // the MapMarker.
        val delegate = zzai.zzb(data.readStrongBinder())
        zzc.zzd(data)
        val m = MapMarker(delegate)
        val handled = target.onMarkerClick(m)
        reply.writeNoException()
        // The exception header is written first, then 1 when the listener consumed the click or 0
        // when it did not.
        reply.writeInt(if (handled) 1 else 0)
    }

    private fun onMapReady(data: Parcel, reply: Parcel) {
        target as MapReadyListener
        val binder = data.readStrongBinder()
        // A null binder gives a null delegate. Otherwise a local MapDelegateProxy behind the
        // binder is reused, or a new proxy is built over the binder.
        val delegate: MapDelegateProxy? = if (binder == null) null else {
            binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate") as? MapDelegateProxy
                ?: MapDelegateProxy(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate")
        }
        zzc.zzd(data)
        target.onMapReady(CameraPreviewListener(delegate))
        reply.writeNoException()
    }

    private fun onInfoWindowClick(data: Parcel, reply: Parcel) {
        target as InfoWindowClickListener
        val delegate = zzai.zzb(data.readStrongBinder())
        zzc.zzd(data)
        target.onInfoWindowClick(MapMarker(delegate))
        reply.writeNoException()
    }

    private fun onInfoWindowLongClick(data: Parcel, reply: Parcel) {
        target as InfoWindowLongClickListener
        val delegate = zzai.zzb(data.readStrongBinder())
        zzc.zzd(data)
        target.onInfoWindowLongClick(MapMarker(delegate))
        reply.writeNoException()
    }

    /**
     * The loaded callback takes no arguments, so nothing is read from data.
     */
    private fun onMapLoaded(data: Parcel, reply: Parcel) {
        target as MapLoadedCallback
        target.onMapLoaded()
        reply.writeNoException()
    }

    private fun onCameraMove(data: Parcel, reply: Parcel) {
        target as BaseMapFragment<*>
        val r = target
        // The view check comes first, because a Fragment's viewLifecycleOwner throws when no view
        // exists. Moves that arrive then still get a reply but trigger no update.
        if (r.view != null) {
            // The radius update is cancelled with the view lifecycle, and the reply does not wait for it.
            // Each move event starts its own update.
            r.viewLifecycleOwner.lifecycleScope.launch {
                r.updateCircleRadius()
            }
        }
        reply.writeNoException()
    }

    private fun onSnapshotReady(code: Int, data: Parcel, reply: Parcel): Boolean {
        target as LocationFieldFragment
        // Code 2 unwraps a bitmap from a binder wrapper through b_2, and code 1 reads a parcelled
        // Bitmap. Both store the result in target.snapshot. Any other code returns false before a
        // reply is written.
        when (code) {
            2 -> {
                val wrapper = b_2.a(data.readStrongBinder())
                zzc.zzd(data)
                target.snapshot = b_2.b(wrapper) as Bitmap?
            }
            else -> {
                if (code != 1) return false
                val bitmap = zzc.zza(data, Bitmap.CREATOR) as Bitmap?
                zzc.zzd(data)
                target.snapshot = bitmap
            }
        }
        reply.writeNoException()
        return true
    }

    private fun onInfoWindowAdapter(code: Int, data: Parcel, reply: Parcel): Boolean {
        target as InfoWindowAdapter
        when (code) {
            // Code 2 asks for the whole window view and code 1 only for its contents. In both
            // cases the view is wrapped in b_2 and written after the exception header, the order
            // the reply's reader expects.
            2 -> {
                val delegate = zzai.zzb(data.readStrongBinder())
                zzc.zzd(data)
                val v = target.getInfoWindow(MapMarker(delegate))
                val wrapper = b_2(v)
                reply.writeNoException()
                zzc.zzg(reply, wrapper)
            }
            1 -> {
                val delegate = zzai.zzb(data.readStrongBinder())
                zzc.zzd(data)
                val v = target.getInfoContents(MapMarker(delegate))
                val wrapper = b_2(v)
                reply.writeNoException()
                zzc.zzg(reply, wrapper)
            }
            else -> return false
        }
        return true
    }

    private fun onMarkerDrag(code: Int, data: Parcel, reply: Parcel): Boolean {
        target as MapHolder
        // Only codes 1, 2 and 3 are accepted. Every other code returns false without reading data.
        if (code != 1 && code != 2 && code != 3) return false
        // Drag start, drag and drag end each only look up the marker; the result is not used.
        val delegate = zzai.zzb(data.readStrongBinder())
        zzc.zzd(data)
        val m = target.markers[MapMarker(delegate)]
        reply.writeNoException()
        return true
    }
}
