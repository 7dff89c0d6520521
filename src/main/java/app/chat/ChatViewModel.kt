package app.chat

import androidx.lifecycle.ViewModel
import app.media.ApiClient
import app.notification.NotificationHelper
import app.repository.ChatRepository
import dispatchers.AppDispatchers
import socket.CommandSender

/** A chat conversation; built by the dependency graph (ProviderSwitchFactory kind 5). */
class ChatViewModel(
    val dispatcher: AppDispatchers,
    val repository: ChatRepository,
    val socketService: CommandSender,
    val preferences: ApiClient,
    val notificationHelper: NotificationHelper
) : ViewModel()
