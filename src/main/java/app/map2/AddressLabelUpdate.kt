/*
 * Writes the address into the bound address text, or the retrieving-address string when it is null
 * or blank, then draws a circle at latLng.
 */
package app.map2

import app.binding.MapAddressBinding
import com.google.android.gms.maps.model.LatLng

internal suspend fun BaseMapFragment<*>.AddressLabelUpdate(
    latLng: LatLng,
    address: String?,
) {
    binding?.let { binding ->
        val vBinding = binding as MapAddressBinding
        val tv = vBinding.addressText
        if (address != null && address.isNotBlank()) {
            tv.text = address
        } else {
            tv.setText(R.string.retrieving_address)
        }
    }
    drawCircle(latLng)
}
