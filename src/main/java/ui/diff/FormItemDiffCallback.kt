/*
 * Diff rules for Photo lists: an equal uri marks the same item, and full equality decides whether
 * its contents changed.
 */
package ui.diff

import app.api.Photo
import recycler.ItemDiffCallback

object FormItemDiffCallback : ItemDiffCallback<Photo>() {

    override fun areItemsTheSame(oldItem: Photo, newItem: Photo): Boolean {
        return oldItem.uri == newItem.uri
    }

    override fun areContentsTheSame(oldItem: Photo, newItem: Photo): Boolean {
        return oldItem == newItem
    }
}
