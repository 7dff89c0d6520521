/*
 * Shows a document field's pages in a RecyclerView: ListAdapter diffs each submitted list with
 * Diff, onCreateViewHolder inflates a page row, and onBindViewHolder loads the page image and
 * wires the tap and delete buttons to the constructor callbacks.
 */
package app.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.ErrorListenerState
import com.bumptech.glide.Glide
import com.solbeno.presentation.R

/** The pages of a document field: each page's image; a tap hands it to onItemClick, its delete button to onItemDelete. */
class PageAdapter(
    private val onItemClick: (ErrorListenerState) -> Unit,
    private val onItemDelete: (ErrorListenerState) -> Unit,
) : ListAdapter<ErrorListenerState, PageAdapter.Page>(Diff) {

    class Page(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.pageImage)
        val delete: ImageView = view.findViewById(R.id.pageDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Page =
        Page(LayoutInflater.from(parent.context).inflate(R.layout.item_document_page, parent, false))

    override fun onBindViewHolder(holder: Page, position: Int) {
        val item = getItem(position)
        // Glide is bound to the row's image view, so a recycled row drops its earlier load before
        // this page shows.
        Glide.with(holder.image).load(item.uri).into(holder.image)
        // Both listeners capture this bind's item, so rebinding a recycled row replaces them.
        holder.itemView.setOnClickListener { onItemClick(item) }
        holder.delete.setOnClickListener { onItemDelete(item) }
    }

    private object Diff : DiffUtil.ItemCallback<ErrorListenerState>() {
        /**
         * A matching id means the same page; areContentsTheSame then uses equals to decide whether
         * to rebind.
         */
        override fun areItemsTheSame(oldItem: ErrorListenerState, newItem: ErrorListenerState) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ErrorListenerState, newItem: ErrorListenerState) = oldItem == newItem
    }
}
