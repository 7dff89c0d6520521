package app.chat.entity

/** Row of table User: a platform user that chats can be held with. */
data class UserEntity(
    val id: String,
    val username: String,
)
