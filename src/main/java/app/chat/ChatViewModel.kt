package app.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.ApiClient
import app.model2.MessageUi
import app.notification.NotificationHelper
import app.repository.ChatRepository
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import socket.CommandSender

/**
 * A chat conversation; built by the dependency graph (ProviderSwitchFactory kind 5). Messages are
 * kept on the device and shown; the app's sources show no command that carries a message of this
 * user to the platform (MSJINDV only arrives), so none is sent.
 */
class ChatViewModel(
    val dispatcher: AppDispatchers,
    val repository: ChatRepository,
    val socketService: CommandSender,
    val preferences: ApiClient,
    val notificationHelper: NotificationHelper
) : ViewModel() {

    val dispatchers: AppDispatchers get() = dispatcher

    /** The chat the screen shows. */
    var currentChatId: String = ""

    private val messages = MutableStateFlow<List<MessageUi>?>(null)

    /** The messages of the current chat, oldest first. */
    val messagesFlow = messages.filterNotNull()

    private var sending = false

    /** Loads the messages of a chat (and marks them read). */
    suspend fun loadMessages(chatId: String) {
        currentChatId = chatId
        messages.value = repository.loadMessages(chatId)
    }

    /** Marks that a message is about to be sent, so a second tap does not send it twice. */
    fun prepareSend() {
        sending = true
    }

    /**
     * Stores a message of this user in [chatId] to [userId]: its [text]. [location] and [contact]
     * (the send button passes the latitude and longitude) are the platform message's fields, which
     * no transport sends.
     */
    fun sendMessage(chatId: String, userId: String, text: String, location: Any?, contact: Any?) {
        viewModelScope.launch(dispatcher.io) {
            try {
                repository.addMessage(chatId, userId, text, 1)
                loadMessages(chatId)
            } finally {
                sending = false
            }
        }
    }
}
