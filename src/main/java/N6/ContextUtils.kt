package N6

import android.content.Context
import android.content.res.Resources
import android.util.Size

/** Display measures of the device, under the shortened name the media helpers use. */
object ContextUtils {
    /** The size of the display the context shows on, in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): Size {
        val metrics = context.resources.displayMetrics
        return Size(metrics.widthPixels, metrics.heightPixels)
    }

    /** value dp in pixels of the device's display, rounded. */
    @JvmStatic
    fun dp(value: Int): Int = Math.round(value * Resources.getSystem().displayMetrics.density)
}
