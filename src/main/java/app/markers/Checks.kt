package app.markers

import android.content.Context
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.solbeno.presentation.R

/** The map markers' icons. */
object Checks {
    /** The pin at the centre of the point-of-interest map (the default marker without a context). */
    @JvmStatic
    fun markerIcon(context: Context?): BitmapDescriptor =
        if (context == null) BitmapDescriptorFactory.defaultMarker() else BitmapDescriptorFactory.fromResource(R.drawable.ic_map_center)
}
