/*
 * Handles a tap on one catalog row by checking adapter state, then asking the adapter's listener
 * to open a catalog. Checks run in order: an unsynchronized group shows unsync, a null selectedId
 * stops silently, and a sourceId equal to the constant shows save_error. Row 0 opens with the
 * captured item's parentId, or its sourceId when parentId is blank. Later rows need the previous
 * row to have a value and open with the current row's sourceId when its value is blank, else its
 * parentId.
 */
package app.options

import android.view.View
import app.catalog.ui.DetailsAdapter
import app.extensions.showToast
import app.model3.CatalogDataSource
import app.model3.CaptureGroup

class OptionClickListener(
    private val slave: OptionAdapter,
    private val source: CatalogDataSource,
    private val position: Int,
    private val adapter: DetailsAdapter
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (slave.syncState == CaptureGroup.UnSynchronized) {
            view.context.showToast(R.string.unsync)
            return
        }
        val formId = slave.selectedId ?: return
        if (source.sourceId == "00000000-0000-0000-0000-000000000000") {
            view.context.showToast(R.string.save_error)
            return
        }
        // This id is used only for row 0; later rows take their id from the current list.
        val sourceId = if (source.parentId.isBlank()) {
            source.sourceId
        } else {
            source.parentId
        }
        val context = adapter.binding.root.context
        if (position == 0) {
            slave.listener?.showCatalog(
                formId,
                sourceId,
                position
            )
        } else {
            // A level can only be opened once the level before it has a value
            val previous = slave.currentList.getOrNull(position - 1) as CatalogDataSource? ?: return
            if (previous.value.isBlank()) {
                context.showToast(R.string.catalog_previous_select)
                return
            }
            // Read from currentList at tap time, not from the captured source, so the id reflects
            // the latest submitted list; a position beyond the list stops silently.
            val currentSource = (slave.currentList.getOrNull(position) as CatalogDataSource?)?.let {
                if (it.value.isBlank()) {
                    it.sourceId
                } else {
                    it.parentId
                }
            } ?: return
            slave.listener?.showCatalog(
                formId,
                currentSource,
                position
            )
        }
    }
}
