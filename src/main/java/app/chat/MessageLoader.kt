package app.chat

import kotlinx.coroutines.CoroutineScope

/** Loads the messages of chat [chatId] into the chat screen's view model. */
class MessageLoader(
    private val viewModel: ChatViewModel,
    private val chatId: String,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadMessages(chatId)
}
