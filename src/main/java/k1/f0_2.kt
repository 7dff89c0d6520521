package k1

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** RecyclerView's row holder under its shortened name; a is the row's view. */
open class f0_2(view: View) : RecyclerView.ViewHolder(view) {
    val a: View get() = itemView
}
