package app.support

import android.content.Context
import app.activity.model.LocationUi
import app.ui.util.ViewUtils
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng

/** Helpers of the activity and folio maps. */
object AppUtils {
    /** A marker icon drawn from a drawable resource, or the default marker when it cannot be drawn. */
    @JvmStatic
    fun markerIcon(context: Context?, resourceId: Int): BitmapDescriptor =
        ViewUtils.getCachedBitmap(context, resourceId)?.let { BitmapDescriptorFactory.fromBitmap(it) }
            ?: BitmapDescriptorFactory.defaultMarker()

    @JvmStatic
    fun toLatLng(location: LocationUi): LatLng = LatLng(location.latitude, location.longitude)

    @JvmStatic
    fun <T> singleItemList(item: T): List<T> = listOf(item)
}
