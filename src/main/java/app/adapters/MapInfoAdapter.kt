package app.adapters

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/** The info window of the home map's markers: the marker's title and snippet as one text. */
class MapInfoAdapter(private val context: Context, private val paddingDp: Int) : GoogleMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? {
        val text = listOfNotNull(marker.title, marker.snippet).joinToString("\n")
        if (text.isEmpty()) return null
        val padding = (paddingDp * context.resources.displayMetrics.density).toInt()
        return TextView(context).apply {
            this.text = text
            setPadding(padding, padding, padding, padding)
        }
    }
}
