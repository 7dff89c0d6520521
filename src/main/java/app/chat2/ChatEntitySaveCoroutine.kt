package app.chat2

import androidx.room.util.performSuspending
import app.chat.entity.ChatEntity
import app.chat.entity.MessageEntity

/**
 * Stores a chat message and brings its chat row up to date: the message becomes the chat's last
 * one and an unread message adds one to its unread count. A chat seen for the first time is named
 * after the message's user. A user's message goes to the chat that user already has: the caller
 * looked for it before this transaction, and another message of the user may have opened it since.
 */
class ChatEntitySaveCoroutine(
    private val dao: ChatDao,
    private val message: MessageEntity,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val chatId = performSuspending(dao.db, true, false) { connection ->
            connection.prepare("SELECT `id` FROM `Chat` WHERE `userId` = ? LIMIT 1").use { statement ->
                statement.bindText(1, message.userId)
                if (statement.step()) statement.getText(0) else null
            }
        } ?: message.chatId
        val message = message.copy(chatId = chatId).also { it.lastToken = message.lastToken }
        dao.insertMessage(message)
        val existing = performSuspending(dao.db, true, false) { connection ->
            connection.prepare("SELECT `username`, `unreadMessages` FROM `Chat` WHERE `id` = ?").use { statement ->
                statement.bindText(1, message.chatId)
                if (statement.step()) statement.getText(0) to statement.getLong(1).toInt() else null
            }
        }
        val unread = (existing?.second ?: 0) + if (message.read) 0 else 1
        dao.insertChat(
            ChatEntity(message.chatId, message.userId, existing?.first ?: message.lastToken.ifEmpty { message.userId }, message.message, unread, message.date)
        )
        return Unit
    }
}
