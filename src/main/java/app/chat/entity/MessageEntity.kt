package app.chat.entity

import java.time.LocalDateTime

/** Row of table Message: one chat message. */
data class MessageEntity(
    val id: String,
    val userId: String,
    val message: String,
    val chatId: String,
    val date: LocalDateTime,
    val read: Boolean,
    val status: Int,
    val type: Int,
) {
    /** The sender's name as the platform's message carries it (not a column). */
    var lastToken: String = ""
}
