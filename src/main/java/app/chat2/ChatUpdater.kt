/*
 * Updates one Chat row's username, last message, date and unread count, matched by id. The
 * prepared statement is closed in finally even if binding or step throws.
 */
package app.chat2

import converters.DateTimeConverter
import v1.a_2
import java.time.LocalDateTime

internal class ChatUpdater(
    private val username: String,
    private val lastMessage: String,
    database: ChatDao,
    private val date: LocalDateTime,
    private val unreadMessages: Int,
    private val id: String
) : Function1<a_2, Unit> {
    override fun invoke(db: a_2) {
        val statement = db.prepare("UPDATE Chat SET  username =?, lastMessage =?, date =?, unreadMessages =?  WHERE id =?")
        try {
            statement.bindText(1, this.username)
            statement.bindText(2, this.lastMessage)
            // The date is bound as text from DateTimeConverter, matching how ChatUpsertAdapter
            // writes the same column.
            statement.bindText(3, DateTimeConverter.fromLocalDateTime(this.date))
            statement.bindLong(4, this.unreadMessages.toLong())
            statement.bindText(5, this.id)
            statement.step()
        } finally {
            statement.close()
        }
    }
}
