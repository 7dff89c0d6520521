package binding

import android.view.View

/** Ties a value ([target]) to its owner or kind ([owner]); a view's width is its measured width. */
class Binding(@JvmField val target: Any?, @JvmField val owner: Any?) {
    fun getWidth(): Int = (target as View).measuredWidth
}
