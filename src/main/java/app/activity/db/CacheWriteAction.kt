/*
 * Writes a batch of items through one of the DAO's two caches on the given connection: kind 0 uses
 * the primary cache, any other the secondary.
 */
package app.activity.db

import androidx.sqlite.SQLiteConnection

class CacheWriteAction(
    private val dao: ActivityDao,
    private val items: ArrayList<Any>,
    private val kind: Int
) : Function1<SQLiteConnection, Unit> {

    override fun invoke(connection: SQLiteConnection): Unit = when (kind) {
        0 -> {
            dao.getPrimaryCache().write(connection, items)
        }
        else -> {
            dao.getSecondaryCache().write(connection, items)
        }
    }
}
