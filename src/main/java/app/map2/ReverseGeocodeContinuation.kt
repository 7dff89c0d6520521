/*
 * Turns a LatLng into one address line and shows it through AddressLabelUpdate on the main
 * dispatcher. A missing geocoder yields null, which shows the retrieving text. Lookup failures and
 * empty results show "N/D".
 */
package app.map2

import android.location.Address
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun BaseMapFragment<*>.ReverseGeocodeContinuation(latLng: LatLng) {
    val address: String? =
        geocoder?.let { coder ->
            suspendCoroutine { continuation ->
                try {
                    // The point 0,0 skips the geocoder and gives "N/D". At most one result is
                    // requested.
                    if (latLng.latitude != 0.0 || latLng.longitude != 0.0) {
                        val results: List<Address> =
                            coder.getFromLocation(
                                latLng.latitude,
                                latLng.longitude,
                                1,
                            ) ?: emptyList()
                        val addressLine: String =
                            if (results.isNotEmpty()) results[0].getAddressLine(0) else "N/D"
                        continuation.resume(addressLine)
                    } else {
                        continuation.resume("N/D")
                    }
                } catch (e: Exception) {
                    Logger.error(e, "Location Address Loader Unable connect to Geocoder")
                    continuation.resume("N/D")
                }
            }
        }
    // The label and circle update only after the lookup finishes, whatever its outcome.
    withContext(Dispatchers.Main) {
        AddressLabelUpdate(latLng, address)
    }
}
