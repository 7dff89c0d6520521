/*
 * Catalog entries are shown as plain text rows by a diffing list adapter: callers submit the
 * filtered entries, and each row displays its entry's value and forwards taps to an optional
 * callback.
 */
package app.subform

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model3.CatalogDataSource

/**
 * The catalog search list (SearchFragment): [secondaryListener] holds every item of the level
 * shown, [bindDetailItem] shows the ones that pass the search, and a tapped row goes to
 * [primaryListener].
 */
@Suppress("UNCHECKED_CAST")
class CatalogItemAdapter(callback: DiffUtil.ItemCallback<Any>) :
    ListAdapter<CatalogDataSource, RecyclerView.ViewHolder>(callback as DiffUtil.ItemCallback<CatalogDataSource>) {

    /**
     * The adapter never reads this itself, so changing it redraws nothing until bindDetailItem
     * submits a new list.
     */
    var secondaryListener: List<CatalogDataSource> = emptyList()

    var primaryListener: ((CatalogDataSource) -> Unit)? = null

    fun bindDetailItem(items: List<CatalogDataSource>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = TextView(parent.context).apply {
            // 48 dp in pixels, e.g. 96 px at density 2.0.
            minHeight = (48 * resources.displayMetrics.density).toInt()
            setPadding(32, 24, 32, 24)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder.itemView as TextView).text = item.value
        // The listener is read at tap time, so a primaryListener set later still reaches existing
        // rows; while it is null, taps do nothing.
        holder.itemView.setOnClickListener { primaryListener?.invoke(item) }
    }
}
