/*
 * Holds eight untyped fields that each constructor fills with its own kinds of values, so every
 * cast must match the constructor used. With the `SupportMapFragment` constructor, `create` runs
 * an operation at once if `mapView` exists; otherwise it queues the operation, merges saved state
 * and calls `tryInitialize`. `tryInitialize` starts the maps runtime under a class lock, asks for
 * a remote delegate, reports it through the `DispatchHolder` and hands the queued listeners to
 * `mapView`. `trimEvents` drops queued operations from the tail by state.
 */
package app.map

import android.app.Activity
import android.os.Bundle
import android.os.RemoteException
import androidx.camera.core.impl.I_2
import app.runtime.ImageOutputOptions
import app.compat.CompatAdapter
import app.config.Mode
import app.config.Slot
import app.dialog.DialogHelper
import app.dispatch3.DispatchHolder
import app.dsl.DslRoot
import app.dsl.DslScope
import map.bridge.MapReadyListener
import app.maps.MapsStartup
import app.maps.lifecycle.DeferredOperation
import app.maps.lifecycle.InstanceWrapper
import app.maps.remote.MapOptions
import app.retry.RetryPolicy
import app.retry.RetryState
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.RuntimeRemoteException
import java.util.ArrayList
import java.util.LinkedList

// Shared holder: each constructor fills the fields with its own kind of values.
class MapFragmentDelegate {
    var mapView: Any? = null
    var fragment: Any? = null
    /**
     * `lifecycleCallback` is assigned in every constructor, as a `val` requires.
     */
    val lifecycleCallback: Any?
    var host: Any? = null
    var mapInstance: Any? = null
    var pendingListeners: Any? = null
    var savedState: Any? = null
    var pendingEvents: Any? = null

    constructor(fragment: SupportMapFragment) {
        // This holder is what `create` later copies into `mapInstance`.
        lifecycleCallback = DispatchHolder(this, 3)
        pendingListeners = ArrayList<MapReadyListener>()
        this.fragment = fragment
    }

    constructor(
        mapView: String,
        savedState: String,
        pendingListeners: ArrayList<*>,
        pendingEvents: String,
        lifecycleCallback: String,
        fragment: String,
        mapInstance: String,
        host: ImageOutputOptions,
    ) {
        this.mapView = mapView
        this.savedState = savedState
        this.pendingListeners = pendingListeners
        this.pendingEvents = pendingEvents
        this.lifecycleCallback = lifecycleCallback
        this.fragment = fragment
        this.mapInstance = mapInstance
        this.host = host
    }

    constructor() {
        // This constructor fills the fields with `Slot`, `Mode`, `DslScope` and `RetryPolicy`
        // values rather than map objects.
        mapView = Slot(3)
        savedState = Slot(3)
        pendingEvents = Slot(3)
        lifecycleCallback = Slot(3)
        fragment = Mode.DEFAULT
        pendingListeners = DslScope(CompatAdapter(DslRoot()))
        host = RetryPolicy.DEFAULT
    }

    /**
     * Replaces `host` with a `RetryState`, since the field accepts any type.
     */
    fun setHost(state: RetryState) {
        this.host = state
    }

    fun setPendingListeners(scope: DslScope) {
        this.pendingListeners = scope
    }

    /**
     * Removes operations from the tail while their state is at least `i`, and stops at the first
     * lower state. For states [1, 3, 2] and `i` 2 it removes 2, then 3, leaving [1].
     * `pendingEvents` must already hold a `LinkedList`, as `create` makes one.
     */
    fun trimEvents(i: Int) {
        val events = pendingEvents as LinkedList<DeferredOperation>
        while (!events.isEmpty() && events.last.state() >= i) {
            events.removeLast()
        }
    }

    fun create(bundle: Bundle?, operation: DeferredOperation) {
        // Once `mapView` exists, operations run at once and are not queued.
        if (mapView != null) {
            operation.run()
            return
        }
        if (pendingEvents == null) {
            pendingEvents = LinkedList<DeferredOperation>()
        }
        (pendingEvents as LinkedList<DeferredOperation>).add(operation)
        // The first bundle is cloned, so later changes to the caller's bundle do not reach it;
        // later bundles are merged in, and their keys overwrite earlier ones.
        if (bundle != null) {
            val saved = savedState as Bundle?
            if (saved == null) {
                savedState = bundle.clone() as Bundle
            } else {
                saved.putAll(bundle)
            }
        }
        // This cast requires the `SupportMapFragment` constructor, which stores a `DispatchHolder`
        // in `lifecycleCallback`.
        mapInstance = lifecycleCallback as DispatchHolder
        tryInitialize()
    }

    fun tryInitialize() {
        val activity = host as Activity?
        if (activity != null && mapInstance != null && mapView == null) {
            try {
                // The class lock keeps concurrent callers from running the maps startup at the
                // same time.
                synchronized(MapsStartup::class.java) {
                    MapsStartup.initialize(activity)
                }
                val creator = DialogHelper.creatorFor(host as Activity)
                val delegate: MapOptions? = creator.newMapFragmentDelegate(InstanceWrapper(host as Activity))
                // A null delegate leaves the listeners queued for a later attempt.
                if (delegate != null) {
                    (mapInstance as DispatchHolder).onCreated(I_2(fragment as SupportMapFragment, delegate))
                    val listeners = pendingListeners as ArrayList<MapReadyListener>
                    val iterator = listeners.iterator()
                    while (iterator.hasNext()) {
                        (mapView as I_2).G(iterator.next())
                    }
                    // The list is cleared so no listener is handed over twice.
                    listeners.clear()
                    return
                }
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            } catch (e: GooglePlayServicesNotAvailableException) {
                // Without Play services the map is simply not created.
            }
        }
    }
}
