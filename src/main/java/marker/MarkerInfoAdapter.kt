package marker

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/** Info window of the map markers: the marker's title over its snippet, padded by [paddingDp]. */
class MarkerInfoAdapter(private val context: Context, private val paddingDp: Int) : GoogleMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View {
        val padding = (paddingDp * context.resources.displayMetrics.density).toInt()
        return TextView(context).apply {
            setPadding(padding, padding, padding, padding)
            text = listOfNotNull(marker.title, marker.snippet).joinToString("\n")
        }
    }
}
