package app.model2

/** A chat message as the screens show it; [date] in epoch milliseconds, [userId] its sender. */
data class MessageUi(
    val id: String,
    val username: String,
    val message: String,
    val date: Long,
    val read: Boolean,
    val userId: String,
    val status: Int,
    /** The row kind the chat list shows it as (the stored message's type): 0 or 1; other values show a loading row. */
    val type: Int = 0,
)
