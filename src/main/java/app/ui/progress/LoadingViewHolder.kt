package app.ui.progress

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/** The loading row at the end of a list (item_loading); it shows no data. */
class LoadingViewHolder(layout: FrameLayout) : RecyclerView.ViewHolder(layout)
