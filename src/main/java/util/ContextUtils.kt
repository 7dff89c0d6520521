package util

import android.content.Context
import android.util.Size

/** Display measures of the captured sub-form rows. */
object ContextUtils {
    fun getScreenSize(context: Context): Size = N6.ContextUtils.getScreenSize(context)

    fun dpToPx(dp: Int): Int = N6.ContextUtils.dp(dp)
}
