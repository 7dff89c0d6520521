package app.model2

/** A conversation of the chat list: the other user, the last message, how many are unread and when (text). */
data class ChatUi(
    val id: String,
    val userId: String,
    val username: String,
    val lastMessage: String,
    val unreadMessages: Int,
    val date: String,
)

/** A platform user one can chat with. */
data class UserUi(
    val id: String,
    val username: String,
)
