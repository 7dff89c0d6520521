package app.chat

import androidx.lifecycle.ViewModel
import app.repository.EntryRepository
import dispatchers.AppDispatchers
import socket.CommandSender

/** The chats list; built by the dependency graph (di3 id 9). */
class ChatListViewModel(
    val dispatcher: AppDispatchers,
    val repository: EntryRepository,
    val socketService: CommandSender
) : ViewModel()
