/*
 * Turns each encoded polyline string from the repository into a list of LatLng points, paired with
 * its position in the loaded list.
 */
package app.activity

import com.google.android.gms.maps.model.LatLng

/**
 * Action to decode polyline points from the repository.
 * Uses Google's algorithm for polyline decoding.
 */
class DecodePolylineAction(
    private val source: RouteViewModel
) {
    suspend operator fun invoke() = source.activityRepository.dispatchers.loadEncodedPolylines().mapIndexed { i, key ->
        val poly = key
        val len = poly.length
        var index = 0
        val decoded = mutableListOf<LatLng>()
        var lat = 0
        var lng = 0

        val str = poly
        // Each pass reads a latitude then a longitude group, both deltas added to the running
        // totals.
        while (index < len) {
            var result = 1
            var shift = 0
            var b: Int

            do {
                b = str[index++].code - 63 - 1
                result += b shl shift
                shift += 5
            } while (b >= 0x1f)

            // Odd result means negative: result 5 gives 2, inverted to -3.
            lat += if (result and 1 != 0) (result shr 1).inv() else (result shr 1)
            result = 1
            shift = 0

            do {
                b = str[index++].code - 63 - 1
                result += b shl shift
                shift += 5
            } while (b >= 0x1f)

            lng += if (result and 1 != 0) (result shr 1).inv() else (result shr 1)
            // Integers carry five decimal places: 3850000 becomes 38.5.
            decoded.add(LatLng(lat * 1e-5, lng * 1e-5))
        }
        Pair(i, decoded)
    }

}
