package app.util

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** Map helpers of the location field. */
object Checks {
    /** The marker of the captured point. */
    @JvmStatic
    fun markerIcon(context: Context): BitmapDescriptor = BitmapDescriptorFactory.defaultMarker()
}

/** Tells the user what went wrong (a string resource) in a short toast. */
fun Fragment.showError(resId: Int) {
    context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
}
