package app.chat2

import F2.k_2
import app.converter.DateTimeConverter
import app.entity.ChatEntity
import app.entity.MessageEntity
import v1.c_2

/**
 * Insert-or-replace adapter: [kind] 0 writes `Message` rows, any other value writes `Chat` rows.
 */
internal class ChatUpsertAdapter(
    private val database: ChatDao,
    private val kind: Int
) : k_2() {
    /**
     * The column order in each statement must match the bind indexes used in a for the same kind.
     */
    override fun f(): String {
        return when (this.kind) {
            0 -> "INSERT OR REPLACE INTO `Message` (`id`,`userId`,`message`,`chatId`,`date`,`read`,`status`,`type`) VALUES (?,?,?,?,?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `Chat` (`id`,`userId`,`username`,`lastMessage`,`unreadMessages`,`date`) VALUES (?,?,?,?,?,?)"
        }
    }

    /**
     * The entity must be a MessageEntity when kind is 0 and a ChatEntity otherwise. Any other type
     * fails the cast with ClassCastException.
     */
    override fun a(statement: c_2, entity: Any) {
        when (this.kind) {
            0 -> {
                val typedEntity = entity as MessageEntity
                statement.E(1, typedEntity.id)
                statement.E(2, typedEntity.userId)
                statement.E(3, typedEntity.message)
                statement.E(4, typedEntity.chatId)
                this.database.dateTimeConverter
                statement.E(5, DateTimeConverter.fromLocalDateTime(typedEntity.date))
                // read is stored as 1 or 0, and status and type are widened to long for binding.
                statement.h(6, (if (typedEntity.read) 1 else 0).toLong())
                statement.h(7, typedEntity.status.toLong())
                statement.h(8, typedEntity.type.toLong())
            }
            else -> {
                val typedEntity = entity as ChatEntity
                statement.E(1, typedEntity.id)
                statement.E(2, typedEntity.userId)
                statement.E(3, typedEntity.username)
                statement.E(4, typedEntity.lastMessage)
                statement.h(5, typedEntity.unreadMessages.toLong())
                this.database.dateTimeConverter
                statement.E(6, DateTimeConverter.fromLocalDateTime(typedEntity.date))
            }
        }
    }
}
