package views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Screens that TaskRunnable kinds 3, 15 and 22 post to.

/** Kind 22: shows the empty view. */
interface FormScreen {
    val emptyView: View?
}

/** Kind 15: scrolls the list to the top. */
interface ListScreen {
    val list: RecyclerView
}

/** Kind 3: shows the content, reports it ready and hides the progress. */
interface LoadingController {
    val contentView: View?
    val progressView: View?
    val callback: Callback

    fun interface Callback {
        fun onResult(ready: Boolean)
    }
}
