package ui.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import adapters.CallbackAdapter
import app.activity.model.ActivityDetailUi
import app.activity.model.ActivityMapUi
import app.activity.model.ClickListenerAdapter
import app.activity.model.CompletedActivityUi
import app.activity.model.MainActivityUi
import app.activity.model.PendingActivityUi
import app.api.AssignedFormUi
import app.api.FormUi
import app.api.PendingFormUi
import app.sheet.DialogItem
import com.solbeno.presentation.R
import forms.completed.CompletedFormUi
import lists.ListenerAdapter

/**
 * The list of the activity tabs and map cards, the forms tabs and the menu sheets: one row per
 * item with a title, a line under it and, for forms, an action button.
 *
 * [primaryListener] gets the clicked row (the activity screens' (ActivityRequest) -> Unit, the
 * menu sheet's item callback); [payload] is a forms screen's listeners.ItemListener and
 * [listener] a ui.callbacks.ItemListener.
 */
class MultiTypeAdapter(override val primaryListener: Any? = null) :
    ListAdapter<Any, MultiTypeAdapter.Holder>(Diff), CallbackAdapter, ListenerAdapter {

    override var payload: Any? = null
    var listener: ui.callbacks.ItemListener? = null

    /** Shows [list] (null empties the list). */
    fun i(list: List<Any?>?) = submitList(list?.filterNotNull())

    /** Lets go of the screen: [replacement] (null when the view goes) takes the payload's place. */
    fun detach(replacement: Any?) {
        payload = replacement
        listener = null
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.row_icon)
        val title: TextView = view.findViewById(R.id.row_title)
        val subtitle: TextView = view.findViewById(R.id.row_subtitle)
        val action: View = view.findViewById(R.id.row_action)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_row, parent, false))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        val (title, subtitle) = when (item) {
            is DialogItem -> item.title to ""
            is MainActivityUi -> item.name to item.address
            is PendingActivityUi -> item.formName to item.name
            is CompletedActivityUi -> item.name to context.getString(R.string.row_progress, item.sent, item.total)
            is ActivityMapUi -> item.name to item.address
            is ActivityDetailUi -> item.name to item.address
            is PendingFormUi -> item.name to context.getString(R.string.row_progress, item.quantityCaptured, item.total)
            is AssignedFormUi -> item.name to item.description
            is CompletedFormUi -> item.name to context.getString(R.string.row_progress, item.sent, item.total)
            else -> item.toString() to ""
        }
        holder.title.text = title
        holder.subtitle.text = subtitle
        holder.subtitle.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
        // A menu entry shows its icon, and the selected entry is set in bold.
        val icon = (item as? DialogItem)?.icon ?: 0
        holder.icon.visibility = if (icon != 0) View.VISIBLE else View.GONE
        if (icon != 0) holder.icon.setImageResource(icon)
        holder.title.setTypeface(null, if ((item as? DialogItem)?.selected == true) Typeface.BOLD else Typeface.NORMAL)

        // Forms rows: a click opens the form, a long click and the action button ask the screen.
        val rowListener = payload as? listeners.ItemListener
        holder.action.visibility = if (item is FormUi && (rowListener != null || listener != null)) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            when {
                item is FormUi && rowListener != null -> rowListener.onNavigationEvent(item)
                item is FormUi && listener != null -> listener?.onItemClicked(item)
                else -> (primaryListener as? (Any) -> Any?)?.invoke(item)
            }
        }
        holder.itemView.setOnLongClickListener {
            if (item is FormUi) {
                rowListener?.onEvent(item)
                listener?.onItemLongClick(item)
            }
            item is FormUi
        }
        holder.action.setOnClickListener {
            if (item is FormUi) {
                rowListener?.onMenuEvent(item)
                listener?.onItemAction(item)
            }
        }
    }

    /** Rows are the same when they are of one class with one id; their contents when they are equal. */
    object Diff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
            oldItem.javaClass != newItem.javaClass -> false
            oldItem is ClickListenerAdapter -> oldItem.id == (newItem as ClickListenerAdapter).id
            oldItem is FormUi -> oldItem.id == (newItem as FormUi).id
            oldItem is DialogItem -> oldItem.id == (newItem as DialogItem).id
            else -> oldItem == newItem
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
