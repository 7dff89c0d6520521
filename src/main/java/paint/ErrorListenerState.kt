package paint

import android.graphics.RectF
import android.util.Size

/** A scan overlay: its size and the window codes are read in. */
interface ErrorListenerState {
    fun getSize(): Size

    fun getScanRect(): RectF
}
