package app.map.field

import androidx.fragment.app.a_2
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
            return
        }

        val transaction: a_2 = a_2(childFragmentManager)
        // The same tag is used for the lookup above, so a later call finds this fragment.
        transaction.k(R.id.mapArea, mapFragment, "MapFragX")
        transaction.f()

        // Wait for the map to initialize (non-blocking)
        val mapHandle = suspendCancellableCoroutine { continuation: CancellableContinuation<MapHandle> ->
                mapFragment.getMapAsync(
                    ContinuationResumer(continuation, 1)
            )
        }

        // The form is saved before the map is stored or configured.
        scanForm?.saveForm()

        map = mapHandle
        mapHandle.uiSettings().disableZoomControls()
        mapHandle.uiSettings().disableMapToolbar()
        mapHandle.uiSettings().disableCompass()

        mapHandle.setLocationEnabled(false)

        // This fragment receives the map's click events.
        mapHandle.setClickListener(this)


}
