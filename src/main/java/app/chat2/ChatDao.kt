package app.chat2

import androidx.room.RoomDatabase
import converters.DateTimeConverter

/** Room DAO of tables Chat, Message and User: the chats with platform users. */
class ChatDao(val database: RoomDatabase) {
    val dateTimeConverter = DateTimeConverter(10)

    internal val messageInsertAdapter = ChatUpsertAdapter(this, 0)

    internal val chatInsertAdapter = ChatUpsertAdapter(this, 1)
}
