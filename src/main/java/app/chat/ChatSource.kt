package app.chat

import androidx.lifecycle.ViewModel
import app.repository.EntryRepository
import dispatchers.AppDispatchers
import socket.CommandSender

/** The chat users; built by the dependency graph (di3 id 10). */
class ChatSource(
    val dispatcher: AppDispatchers,
    val repository: EntryRepository,
    val socketService: CommandSender
) : ViewModel()
