package display

import android.content.Context
import android.util.Size

/** Screen measures of the camera layout (N6.ContextUtils). */
object ScreenUtils {
    /** The screen's size in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): Size = N6.ContextUtils.getScreenSize(context)

    /** dp in pixels at the screen's density. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = N6.ContextUtils.dp(dp)
}
