package app.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.capture.platformCommandCoroutine
import app.model2.ChatUi
import app.repository.EntryRepository
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import socket.CommandSender

/**
 * The chat list and its search; built by the dependency graph (di3 id 10). It reloads the list
 * when a chat command (user list, message) arrives from the platform.
 */
class ChatSource(
    val dispatcher: AppDispatchers,
    val repository: EntryRepository,
    val socketService: CommandSender
) : ViewModel() {

    val dispatchers: AppDispatchers get() = dispatcher

    /** The socket whose platform commands the list follows. */
    val platformApi: CommandSender get() = socketService

    private val chats = MutableStateFlow<List<ChatUi>?>(null)

    /** The chats the list shows (all, or those of the last search). */
    val results = chats.filterNotNull()

    private var query = ""

    init {
        viewModelScope.launch(dispatcher.io) { platformCommandCoroutine(this@ChatSource) }
        viewModelScope.launch(dispatcher.io) { searchChats("") }
    }

    /** Chats whose user name contains [word]; a blank word lists every chat. */
    suspend fun searchChats(word: String) {
        query = word
        chats.value = if (word.isBlank()) repository.loadChats() else repository.loadChatsFor(word)
    }

    /** Reloads the list with the current search. */
    suspend fun refresh() = searchChats(query)

    /** Deletes a chat with its messages, then reloads the list. */
    fun deleteChat(chatId: String) {
        viewModelScope.launch(dispatcher.io) {
            repository.delete(chatId)
            refresh()
        }
    }
}

/** The chat list's view model under the name its screen uses. */
typealias RemoteSource = ChatSource
