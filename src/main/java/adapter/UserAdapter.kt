/*
 * Shows chat-picker users as plain text rows built in code, with no layout file; ListAdapter diffs
 * the rows with PAIR_DIFF, and each bound row gets a click listener built from this adapter and
 * that row's user.
 */
package adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.list.DispatchingClickListener
import app.list.ItemDiffCallback
import app.model2.UserUi
import lists.ListenerAdapter

/** The users of the chat picker, one name per row; a row click hands the user to [payload]. */
class UserAdapter(override val payload: (UserUi) -> Unit) :
    ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiffCallback.PAIR_DIFF), ListenerAdapter {

    /** Replaces the rows. */
    fun i(list: List<Any?>?) = submitList(list?.filterNotNull())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 16 dp in pixels, truncated; e.g. a density of 1.5 gives 24.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        val row = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds only if every submitted item is a UserUi; i() only drops nulls.
        val user = getItem(position) as UserUi
        (holder.itemView as TextView).text = user.username
        // Set again on each bind, so a recycled view clicks through to its current user.
        holder.itemView.setOnClickListener(DispatchingClickListener(1, this, user))
    }
}
