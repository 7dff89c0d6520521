package app.maps.model

import android.content.Context
import com.google.android.gms.maps.model.MapStyleOptions
import com.solbeno.presentation.R

/** The home map's night style. */
object MapStyle {
    @JvmStatic
    fun fromContext(context: Context): MapStyleOptions = MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_night)
}

/** A marker of the home map. */
typealias MapMarker = com.google.android.gms.maps.model.Marker
