package app.map.field

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng

/** Keys of the requests the location field sends to the capture screen. */
internal object FormMediaCaptureKeys { const val MEDIA = "media" }
internal object DrawerKeys { const val IS_MEDIA_REQUIRED = "is_media_required" }

/** What kind of media a request names. */
internal object CaptureType { const val TYPE_LOCATION = "location" }

/**
 * Sends a request to the capture screen as a fragment result: the request key is the name of
 * requestId, args its values.
 */
internal fun LocationFieldFragment.sendToQueue(requestId: Int, args: Bundle) {
    parentFragmentManager.setFragmentResult(resources.getResourceEntryName(requestId), args)
}

/** Asks the capture screen to save the sub-form with the field's current data. */
internal fun LocationFieldFragment.refresh() {
    parentForm?.saveForm()
}

/** Waits until the map is placed in the field and ready. */
internal suspend fun LocationFieldFragment.awaitInit() = setupMapFragment()

/** Same as awaitInit: the camera can move once the map is ready. */
internal suspend fun LocationFieldFragment.updateMapCamera() = awaitInit()

/** Moves the field's point to latLng. */
internal fun LocationFieldFragment.showLocation(latLng: LatLng) {
    onZoomChanged(latLng.latitude)
    onRadiusChanged(latLng.longitude)
}
