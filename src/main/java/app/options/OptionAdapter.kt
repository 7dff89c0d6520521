/*
 * Shows each CatalogDataSource item as a dropdown row in a DetailsAdapter holder. A full bind sets
 * the row text, details, background and a new OptionClickListener; a bind whose first payload is
 * OPTION_CHANGE, which OptionDiffCallback returns for synchronized sources, refreshes text,
 * details and background but keeps the existing listener. selectedId, syncState and listener are
 * read by OptionClickListener only when a row is tapped, so they can be set after binding. Which
 * items count as equal or changed is decided by the callback passed to the constructor.
 */
package app.options

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContentBinding
import app.catalog.ui.DetailsAdapter
import app.forms.subform.SubFormFragment
import app.model3.CatalogDataSource
import app.model3.CaptureGroup

class OptionAdapter constructor(callback: DiffUtil.ItemCallback<Any>) :
    ListAdapter<Any, RecyclerView.ViewHolder>(callback) {
    /**
     * Form id passed to showCatalog; while null, taps past the sync check do nothing.
     */
    var selectedId: Long? = null
    /**
     * When this equals CaptureGroup.UnSynchronized, taps show the unsync toast and stop.
     */
    var syncState: CaptureGroup? = null
    /**
     * Read only in onCreateViewHolder, so a change affects holders created afterwards, not rows
     * already shown.
     */
    var showDetails = false
    /**
     * Receives showCatalog calls; while null, taps that pass every check open nothing.
     */
    var listener: SubFormFragment? = null

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder.itemView.setOnClickListener(null)
    }

    /**
     * Every view type gets the same holder, with showDetails fixed at creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = DetailsAdapter(
            ContentBinding.inflate(LayoutInflater.from(parent.context), parent),
            showDetails
        )
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty payload list sends this call down the full bind path.
        bindItem(holder as DetailsAdapter, position, ArrayList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItem(holder as DetailsAdapter, position, payloads)
    }

    /**
     * Casts the item to CatalogDataSource, so the list must hold only that type; a non-empty
     * payload list whose first element is not OPTION_CHANGE binds nothing.
     */
    private fun bindItem(holder: DetailsAdapter, position: Int, payloads: List<Any>) {
        val previous = getItem(position) as CatalogDataSource
        val binding = holder.binding
        val showTitle = holder.showTitle
        if (payloads.isEmpty()) {
            (binding.countView as android.widget.TextView).text = when {
                // Text rule: a sourceId equal to this constant shows catalog_model_wrong, else a
                // blank value shows choose_catalog, else the value itself; e.g. value "" with
                // another id gives choose_catalog.
                previous.sourceId == "00000000-0000-0000-0000-000000000000" -> {
                    holder.getResourceString(R.string.catalog_model_wrong)
                }
                previous.value.isBlank() -> {
                    holder.getResourceString(R.string.choose_catalog)
                }
                else -> {
                    previous.value
                }
            }
            // Non-empty metadata goes to the holder; empty metadata hides titleView.
            if (previous.metadata.isNotEmpty()) {
                holder.showDetails(previous.metadata)
            } else {
                binding.titleView.visibility = View.GONE
            }
            // Error background needs all three: showTitle true, blank value, and a sourceId other
            // than the constant; e.g. showTitle false with a blank value keeps
            // dropdown_background.
            if (showTitle && previous.value.isBlank() && previous.sourceId != "00000000-0000-0000-0000-000000000000") {
                binding.countView.setBackgroundResource(R.drawable.dropdown_error_background)
            } else {
                binding.countView.setBackgroundResource(R.drawable.dropdown_background)
            }
            // The payload branch below leaves this listener in place, so it keeps the item and
            // position captured at the last full bind.
            binding.countView.setOnClickListener(
                OptionClickListener(
                    this,
                    previous,
                    position,
                    holder
                )
            )
        } else if (payloads.getOrNull(0).toString() == OPTION_CHANGE) {
            (binding.countView as android.widget.TextView).text = when {
                // Same text, details and background rules as the full bind, without replacing the
                // click listener.
                previous.sourceId == "00000000-0000-0000-0000-000000000000" -> {
                    holder.getResourceString(R.string.catalog_model_wrong)
                }
                previous.value.isBlank() -> {
                    holder.getResourceString(R.string.choose_catalog)
                }
                else -> {
                    previous.value
                }
            }
            if (previous.metadata.isNotEmpty()) {
                holder.showDetails(previous.metadata)
            } else {
                binding.titleView.visibility = View.GONE
            }
            if (showTitle && previous.value.isBlank() && previous.sourceId != "00000000-0000-0000-0000-000000000000") {
                binding.countView.setBackgroundResource(R.drawable.dropdown_error_background)
            } else {
                binding.countView.setBackgroundResource(R.drawable.dropdown_background)
            }
        }
    }

    companion object {
        /**
         * Returned by OptionDiffCallback.getChangePayload for synchronized sources; bindItem
         * compares the first payload's toString against it.
         */
        const val OPTION_CHANGE = "OptionChange"
    }
}
