package app.action

import android.view.View

/**
 * Catches the clicks on a backdrop, overlay or row so that they reach nothing behind it; the kind
 * only tells the users apart.
 */
class DismissClickListener(@JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = Unit
}
