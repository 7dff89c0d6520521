/*
 * Fills a POI field from a form event: its observations go into poiText, and its latitude and
 * longitude are shown on the map before awaiting init.
 */
package app.map.field

import app.api.FormEvent
import app.poi.payload.PoiPayload
import com.google.android.gms.maps.model.LatLng
import com.solbeno.presentation.databinding.SubFormPoiBinding

suspend fun LocationFieldFragment.setLocation(binding: SubFormPoiBinding, event: FormEvent) {
    val binding2 = binding
    val event2 = event

    // The cast throws for any event that is not a PoiPayload.
    val poiPayload = event2 as PoiPayload
    binding2.poiText.setText(poiPayload.observations)
    val latLng =
        LatLng(
            poiPayload.latitude,
            poiPayload.longitude
        )
    showLocation(latLng)

    awaitInit()

}
