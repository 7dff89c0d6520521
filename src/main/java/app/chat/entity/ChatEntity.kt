package app.chat.entity

import java.time.LocalDateTime

/** Row of table Chat: one conversation with a platform user. */
data class ChatEntity(
    val id: String,
    val userId: String,
    val username: String,
    val lastMessage: String,
    val unreadMessages: Int,
    val date: LocalDateTime,
)
