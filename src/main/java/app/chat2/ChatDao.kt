package app.chat2

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.chat.entity.ChatEntity
import app.chat.entity.MessageEntity
import app.chat.entity.UserEntity
import converters.DateTimeConverter
import java.time.LocalDateTime

/** Room DAO of tables Chat, Message and User: the chats with platform users. */
class ChatDao(val database: RoomDatabase) {
    val dateTimeConverter = DateTimeConverter(10)

    internal val messageInsertAdapter = ChatUpsertAdapter(this, 0)

    internal val chatInsertAdapter = ChatUpsertAdapter(this, 1)

    val userInsertAdapter = object : EntityInsertAdapter<UserEntity>() {
        override fun createQuery(): String = "INSERT OR REPLACE INTO `User` (`id`,`username`) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: UserEntity) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.username)
        }
    }

    /** The database, under the names the chat repository and the command handler pass to their query runners. */
    val chatDatabase: RoomDatabase get() = database

    val db: RoomDatabase get() = database

    /** Stores [message], replacing one with the same id. */
    suspend fun insertMessage(message: MessageEntity) {
        performSuspending(database, false, true) { connection -> messageInsertAdapter.insert(connection, message) }
    }

    /** Stores [chat], replacing one with the same id. */
    suspend fun insertChat(chat: ChatEntity) {
        performSuspending(database, false, true) { connection -> chatInsertAdapter.insert(connection, chat) }
    }

    /** Stores the platform users, replacing those with the same ids. */
    suspend fun insertUsers(users: List<UserEntity>) {
        performSuspending(database, false, true) { connection -> userInsertAdapter.insert(connection, users) }
    }

    /** Updates the name, last message, date and unread count of chat [id]. */
    suspend fun updateChat(id: String, username: String, lastMessage: String, date: LocalDateTime, unreadMessages: Int) {
        performSuspending(database, false, true, ChatUpdater(username, lastMessage, this, date, unreadMessages, id))
    }
}
