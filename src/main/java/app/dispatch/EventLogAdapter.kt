/*
 * Shows the event log's entries as rows and handles the log screen's two buttons. EventLogAdapter
 * binds each EventUi entry to a row and opens the entry's text in a dialog when the row is tapped.
 * GatherClickListener kind 0 goes back. Any other kind clears the today-only filter, shows the
 * loading view and reloads the entries on the view model's io dispatcher.
 */
package app.dispatch

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diff3.EventDiffCallback
import app.event.EventUi
import app.forms2.LogEventDetailFragment
import com.solbeno.presentation.R
import kotlinx.coroutines.launch

/** The event log's rows: title and time of each entry (failures in red); a row opens the entry's text. */
@Suppress("UNCHECKED_CAST")
class EventLogAdapter(private val fragment: GatherFragment) :
    ListAdapter<Any?, EventLogAdapter.Holder>(EventDiffCallback as DiffUtil.ItemCallback<Any?>) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.log_event_title)
        val time: TextView = view.findViewById(R.id.log_event_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_log_event, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val event = getItem(position) as EventUi
        // logType 2 marks a failed entry; its title becomes the failure string filled with rowId
        // and is painted red.
        val failed = event.logType == 2
        holder.title.text = if (failed) holder.itemView.context.getString(R.string.log_event_failed, event.rowId) else event.rowId
        // Other rows take the time view's colour, so a recycled holder that last showed a failure
        // drops its red.
        holder.title.setTextColor(if (failed) Color.RED else holder.time.currentTextColor)
        // activityCode is the entry's id, and the part before the first '_' is shown, so an upload
        // step keyed "yyyy-MM-dd HH:mm:ss_..." shows only its timestamp; an id with no '_' is
        // shown whole.
        holder.time.text = event.activityCode.substringBefore('_')
        holder.itemView.setOnClickListener {
            // Showing a dialog after the state is saved would throw, so the tap is ignored then.
            if (!fragment.isStateSaved) {
                LogEventDetailFragment().apply { formId = event.data }.show(fragment.childFragmentManager, "LogEventDetail")
            }
        }
    }
}

/** The event log's toolbar back button (0) and its button that shows every entry again (1). */
class GatherClickListener(private val fragment: GatherFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> fragment.navigateBack()
            else -> {
                // Every kind except 0 lands here.
                val viewModel = fragment.viewModel
                viewModel.todayOnly = false
                fragment.binding?.loadingView?.visibility = View.VISIBLE
                viewModel.viewModelScope.launch(viewModel.dispatcher.io) { viewModel.loadEvents() }
            }
        }
    }
}
