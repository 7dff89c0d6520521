package app.diff2

import androidx.recyclerview.widget.DiffUtil
import app.model3.CatalogDataSource

/** Diff callbacks of the catalog lists. */
object ItemDiffCallback {
    /** Catalog items: the same item by id, the same contents when every field is equal. */
    val USERS: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem as CatalogDataSource).sourceId == (newItem as CatalogDataSource).sourceId

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
