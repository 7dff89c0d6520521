package listing

import androidx.recyclerview.widget.DiffUtil

/** The row diffs of the lists built with GenericListAdapter, by kind of row. */
object ItemKind {
    /** Folio rows (FolioUi): the same folio, redrawn when its activity changes. */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val FOLIO: DiffUtil.ItemCallback<Any> = diff.ItemDiffCallback as DiffUtil.ItemCallback<Any>
}
