package j5

import android.content.Context
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import com.solbeno.presentation.R

/** A map marker under its shortened name. */
typealias k_2 = Marker

/** Polyline options under their shortened name. */
typealias p_2 = PolylineOptions

/** The map style of the app. */
object j {
    /** The night style, used while the device is in night mode. */
    @JvmStatic
    fun g(context: Context): MapStyleOptions = MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_night)
}
