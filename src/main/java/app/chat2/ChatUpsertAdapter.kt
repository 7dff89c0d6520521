/*
 * Supplies both the SQL text and the per-row binding for upserts into Message or Chat. The same
 * kind value selects both, so f and a always agree on table and column order. INSERT OR REPLACE
 * means a row that conflicts on a unique key is deleted and rewritten with every column from the
 * entity.
 */
package app.chat2

import F2.k_2
import converters.DateTimeConverter
import app.entity.ChatEntity
import app.entity.MessageEntity
import v1.c_2

/**
 * Insert-or-replace adapter: [kind] 0 writes `Message` rows, any other value writes `Chat` rows.
 */
internal class ChatUpsertAdapter(
    private val database: ChatDao,
    private val kind: Int
) : k_2<Any>() {
    override fun f(): String {
        return when (this.kind) {
            0 -> "INSERT OR REPLACE INTO `Message` (`id`,`userId`,`message`,`chatId`,`date`,`read`,`status`,`type`) VALUES (?,?,?,?,?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `Chat` (`id`,`userId`,`username`,`lastMessage`,`unreadMessages`,`date`) VALUES (?,?,?,?,?,?)"
        }
    }

    /**
     * Bind positions follow the column list in f. The entity is cast by kind, so passing a
     * ChatEntity with kind 0, or a MessageEntity with any other kind, throws ClassCastException.
     */
    override fun a(statement: c_2, entity: Any) {
        when (this.kind) {
            0 -> {
                val typedEntity = entity as MessageEntity
                statement.bindText(1, typedEntity.id)
                statement.bindText(2, typedEntity.userId)
                statement.bindText(3, typedEntity.message)
                statement.bindText(4, typedEntity.chatId)
                this.database.dateTimeConverter
                // Dates go in as text through DateTimeConverter, so they sort and compare as
                // strings in SQL.
                statement.bindText(5, DateTimeConverter.fromLocalDateTime(typedEntity.date))
                // The boolean read is stored as an integer, so true binds 1 and false binds 0.
                statement.bindLong(6, (if (typedEntity.read) 1 else 0).toLong())
                statement.bindLong(7, typedEntity.status.toLong())
                statement.bindLong(8, typedEntity.type.toLong())
            }
            else -> {
                val typedEntity = entity as ChatEntity
                statement.bindText(1, typedEntity.id)
                statement.bindText(2, typedEntity.userId)
                statement.bindText(3, typedEntity.username)
                statement.bindText(4, typedEntity.lastMessage)
                // The unread count is widened from Int to Long because bindLong takes a long.
                statement.bindLong(5, typedEntity.unreadMessages.toLong())
                this.database.dateTimeConverter
                statement.bindText(6, DateTimeConverter.fromLocalDateTime(typedEntity.date))
            }
        }
    }
}
