package app.events.dao

/** The Event DAO under the name the database's getters use. */
typealias EventDao = events.EventRepository

/** Inserts (or replaces) rows of the Event table, one app.events.EventEntity each. */
object EventInsertAdapter : androidx.room.EntityInsertAdapter<Any>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Event` (`id`,`name`,`rawCommand`,`status`,`type`) VALUES (?,?,?,?,?)"

    override fun bind(statement: androidx.sqlite.SQLiteStatement, entity: Any) {
        val event = entity as app.events.EventEntity
        statement.bindText(1, event.id)
        statement.bindText(2, event.name)
        statement.bindText(3, event.rawCommand)
        statement.bindLong(4, event.status.toLong())
        statement.bindLong(5, event.type.toLong())
    }
}

/** The Event table's insert adapter, as the DAO insert lambdas reach it. */
val EventDao.eventAdapter: androidx.room.EntityInsertAdapter<Any> get() = EventInsertAdapter
