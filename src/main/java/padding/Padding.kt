package padding

import android.view.View
import insets.WindowInsetsState

/** A view's padding at the start, top, end and bottom. */
class RelativePaddingValues {
    @JvmField var start = 0
    @JvmField var top = 0
    @JvmField var end = 0
    @JvmField var bottom = 0
}

/** Applies window insets to a view given its initial padding. */
interface PaddingInsetsListener {
    fun applyInsets(view: View, insets: WindowInsetsState, padding: RelativePaddingValues): WindowInsetsState
}
