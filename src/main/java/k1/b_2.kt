package k1

import androidx.recyclerview.widget.DiffUtil

/** RecyclerView's item diff under its shortened name: a = same contents, b = same item. */
abstract class b_2<T : Any> : DiffUtil.ItemCallback<T>() {
    abstract fun a(oldItem: T, newItem: T): Boolean

    abstract fun b(oldItem: T, newItem: T): Boolean

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = a(oldItem, newItem)

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = b(oldItem, newItem)
}
