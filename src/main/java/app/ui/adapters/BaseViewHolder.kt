package app.ui.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.subform2.ListItem

/**
 * Holder of a review-list row; bind shows the row's item.
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: ListItem)
}
