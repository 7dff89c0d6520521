package app.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model2.UserUi
import app.repository.EntryRepository
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import socket.CommandSender

/**
 * The users one can start a chat with; built by the dependency graph (di3 id 9). Picking a user
 * opens the chat with them (a new one with a welcome message when there is none yet).
 */
class ChatListViewModel(
    val dispatcher: AppDispatchers,
    val repository: EntryRepository,
    val socketService: CommandSender
) : ViewModel() {

    val dispatchers: AppDispatchers get() = dispatcher

    private val users = MutableStateFlow<List<UserUi>?>(null)

    /** The platform users the picker lists. */
    val messagesFlow = users.filterNotNull()

    /** The chat to open, as [chat id, user id, user name]. */
    val roomsFlow = MutableSharedFlow<List<Any?>>()

    fun refreshMessages() {
        viewModelScope.launch(dispatcher.io) { users.value = repository.loadUsers() }
    }

    fun insertRoomAndWelcomeMessage(user: UserUi) {
        viewModelScope.launch(dispatcher.io) {
            val existing = repository.loadChats().firstOrNull { it.userId == user.id }
            val chatId = existing?.id ?: java.util.UUID.randomUUID().toString().also { chatId ->
                // The first message names the user, so the new chat shows in the list.
                repository.addMessage(chatId, user.id, user.username, 0)
            }
            roomsFlow.emit(listOf(chatId, user.id, user.username))
        }
    }
}
