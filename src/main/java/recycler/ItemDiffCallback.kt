package recycler

import androidx.recyclerview.widget.DiffUtil

/** A list diff of items of type T; instance is the same diff for the lists that hold any items. */
abstract class ItemDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    @Suppress("UNCHECKED_CAST")
    val instance: DiffUtil.ItemCallback<Any> get() = this as DiffUtil.ItemCallback<Any>
}
