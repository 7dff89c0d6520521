package app.crashreport

import androidx.sqlite.SQLiteConnection
import app.chat.entity.UserEntity

/**
 * A statement body chosen by [kind], run on a Room connection (CoroutineUtils.runQuery).
 * 6: stores the platform's user list (SLUS) into table User, replacing users with the same id.
 * 14: stores the folios the platform sent into table Folio.
 * Other areas' kinds add their branches here.
 */
class ActionDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) : (SQLiteConnection) -> Any? {

    /** An assigned activity's row click (ReportBlock 27): run with the main screen, the activity's detail opens. */
    constructor(fragment: activities.AssignedActivitiesFragment, request: app.activity.model.ActivityRequest) : this(27, fragment, request)

    operator fun invoke(activity: com.solbeno.presentation.MainActivity): Any? = ReportBlock(kind, target, extra).invoke(activity)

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
        // 14: the folios the platform sent (FolioRepository), stored in table Folio.
        14 -> {
            @Suppress("UNCHECKED_CAST")
            val folios = extra as List<app.folio.model.FolioEntity>
            (target as app.folio.db.FolioDao).folioInsertAdapter.insert(connection, folios)
        }
        else -> throw IllegalStateException("ActionDispatcher kind $kind has no handler")
    }
}
