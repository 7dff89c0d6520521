package imaging

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

/**
 * Bitmap helpers.
 */
object BitmapUtils {
    /** The drawable drawn at its own size (1 x 1 for one without), or null when it can't be drawn. */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap? = try {
        drawable.toBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1)
        )
    } catch (e: IllegalArgumentException) {
        null
    }
}
