package app.crashreport

import androidx.sqlite.SQLiteConnection
import app.chat.entity.UserEntity

/**
 * A statement body chosen by [kind], run on a Room connection (CoroutineUtils.runQuery).
 * 6: stores the platform's user list (SLUS) into table User, replacing users with the same id.
 * Other areas' kinds add their branches here.
 */
class ActionDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) : (SQLiteConnection) -> Any? {

    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        6 -> {
            @Suppress("UNCHECKED_CAST")
            val users = extra as List<UserEntity>
            connection.prepare("INSERT OR REPLACE INTO `User` (`id`,`username`) VALUES (?,?)").use { statement ->
                for (user in users) {
                    statement.bindText(1, user.id)
                    statement.bindText(2, user.username)
                    statement.step()
                    statement.reset()
                }
            }
        }
        else -> throw IllegalStateException("ActionDispatcher kind $kind has no handler")
    }
}
