package app.chats.ui

import android.os.Bundle

/** The user picker dialog of the chat list (tag "ChatUsers"); [chatId] is the chat it was opened from. */
object ChatUsersDialog {
    fun newInstance(chatId: String): ChatsFragment = ChatsFragment().apply {
        arguments = Bundle().apply { putString("chat_id", chatId) }
    }
}
