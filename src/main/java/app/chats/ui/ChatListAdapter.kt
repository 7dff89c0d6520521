package app.chats.ui

import adapters.CallbackAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.list.DispatchingClickListener
import app.list.ItemDiffCallback
import app.model2.ChatUi
import com.solbeno.presentation.R

/**
 * The chat list's rows: the other user, the last message and its time. A click opens the chat
 * through [primaryListener] (chat id, user id, user name); a long click hands the chat id to
 * [secondaryListener]. The click goes through a lambda of its own: to Kotlin's cast, a screen that
 * is both listeners is a one-argument function, not a three-argument one.
 */
@Suppress("UNCHECKED_CAST")
class ChatListAdapter(
    listener: (String, String, String) -> Unit,
    private val secondaryListener: (String) -> Unit,
) : ListAdapter<Any?, ChatListAdapter.Holder>(ItemDiffCallback.SECTION_DIFF as DiffUtil.ItemCallback<Any?>), CallbackAdapter {

    override val primaryListener: (String, String, String) -> Unit = { chatId, userId, username -> listener(chatId, userId, username) }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.row_title)
        val subtitle: TextView = view.findViewById(R.id.row_subtitle)
        val action: View = view.findViewById(R.id.row_action)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val chat = getItem(position) as ChatUi
        holder.title.text = if (chat.unreadMessages > 0) "${chat.username} (${chat.unreadMessages})" else chat.username
        holder.subtitle.text = listOf(chat.lastMessage, chat.date).filter { it.isNotBlank() }.joinToString(" · ")
        holder.action.visibility = View.GONE
        holder.itemView.setOnClickListener(DispatchingClickListener(0, this, chat))
        holder.itemView.setOnLongClickListener {
            secondaryListener(chat.id)
            true
        }
    }
}
