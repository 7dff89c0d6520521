/*
 * Puts a map fragment into the mapArea container of a LocationFieldFragment and suspends until the
 * map is ready. Then it saves the parent form, stores the handle in map, and turns off the zoom
 * controls, toolbar, compass and location layer. Finally it registers the fragment to be told when
 * the map has loaded.
 */
package app.map.field

import app.main.ContinuationResumer
import app.ui.util.FragmentHelper
import com.google.android.gms.maps.SupportMapFragment
import com.solbeno.presentation.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import map.bridge.MapHandle

suspend fun LocationFieldFragment.setupMapFragment() {

        val mapFragment =
            FragmentHelper.createFragmentForRoute(this, "MapFragX") as SupportMapFragment?

        if (mapFragment == null || mapFragment.isAdded) {
            // A null fragment or one already added ends setup here, so map is left as it was.
            return
        }

        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.mapArea, mapFragment, "MapFragX")
        transaction.commit()

        // Wait for the map to initialize (non-blocking)
        val mapHandle = suspendCancellableCoroutine { continuation: CancellableContinuation<MapHandle> ->
                mapFragment.getMapAsync(
                    ContinuationResumer(continuation, 1)
            )
        }

        parentForm?.saveForm()

        map = mapHandle
        mapHandle.uiSettings().disableZoomControls()
        mapHandle.uiSettings().disableMapToolbar()
        mapHandle.uiSettings().disableCompass()

        mapHandle.setLocationEnabled(false)

        // This fragment is told when the map has loaded (onMapLoaded redraws the field).
        mapHandle.setOnMapLoadedCallback(this)


}
