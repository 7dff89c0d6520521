/*
 * Suspending access to chat data through a ChatDao. Every call runs on database.chatDatabase
 * through CoroutineUtils.runQuery, and reads and writes pass opposite boolean flag pairs. Loads
 * cast the untyped result to entity lists and map them to UI models; message saves go through a
 * transaction.
 */
package app.repository

import app.bytes.Logger
import app.chat2.ChatDao
import app.chat2.ChatEntitySaveCoroutine
import app.entity.ChatEntity
import app.entity.MessageEntity
import app.entity.UserEntity
import app.crashreport.DbQueryFunction
import app.capture.db.ChatQuery
import app.model2.ChatUi
import app.model2.MessageUi
import app.model2.UserUi
import app.report.format.EventDateFormatter
import app.coroutine.CoroutineUtils
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.UUID

@Suppress("UNCHECKED_CAST")
class EntryRepository(
    private val database: ChatDao,
    dateFormatter: EventDateFormatter
) {
    /**
     * Runs two queries for the same key in this order, then logs the key.
     */
    suspend fun delete(key: String) {
        CoroutineUtils.runQuery(ChatQuery(key, 23), database.chatDatabase, false, true)
        CoroutineUtils.runQuery(ChatQuery(key, 17), database.chatDatabase, false, true)
        Logger.log(null as String?, key)
    }

    suspend fun loadChats(): List<ChatUi> {
        // The result is untyped, so this unchecked cast relies on the query function returning
        // ChatEntity items.
        val entries = CoroutineUtils.runQuery(DbQueryFunction(database, 4), database.chatDatabase, true, false) as List<ChatEntity>
        return entries.map { EventDateFormatter.format(it) }
    }

    suspend fun loadMessages(chatId: String): List<MessageUi> {
        val entities = CoroutineUtils.runQuery(ChatQuery(chatId, 22, database), database.chatDatabase, true, false) as List<MessageEntity>
        val entries = entities.map {
            // Reads the stored LocalDateTime in the device zone; 12:00 in a UTC+2 zone gives the
            // epoch millis of 10:00 UTC.
            val createdAtMillis = it.date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // userId fills two constructor slots.
            MessageUi(it.id, it.userId, it.message, createdAtMillis, it.read, it.userId, it.status)
        }
        // Runs only after the messages have been read and mapped, so the returned list reflects
        // the state before this query.
        CoroutineUtils.runQuery(ChatQuery(chatId, 18), database.chatDatabase, false, true)
        return entries
    }

    suspend fun loadUsers(): List<UserUi> {
        val entries = CoroutineUtils.runQuery(DbQueryFunction(3), database.chatDatabase, true, false) as List<UserEntity>
        return entries.map { UserUi(it.id, it.username) }
    }

    suspend fun loadChatsFor(key: String): List<ChatUi> {
        val entries = CoroutineUtils.runQuery(ChatQuery(key, 19, database), database.chatDatabase, true, false) as List<ChatEntity>
        return entries.map { EventDateFormatter.format(it) }
    }

    suspend fun addMessage(text2: String, chatId2: String, chatId: String, score: Int) {
        // A fresh random id each call, so identical messages still get distinct ids.
        val id = UUID.randomUUID().toString()
        // chatId2 comes before chatId, and the time is taken at call time.
        val entity = MessageEntity(id, chatId2, chatId, text2, LocalDateTime.now(), true, score, 1)
        CoroutineUtils.runInTransaction(database.chatDatabase, ChatEntitySaveCoroutine(database, entity, null))
    }
}
