package app.account

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.account2.AccountEntity
import app.storage.queries.DatabaseQueries

/** Room DAO of table Account: the signed-in account of the device. */
class AccountDao(val database: RoomDatabase) {

    val accountInsertAdapter = object : EntityInsertAdapter<AccountEntity>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Account` (`id`,`deviceId`,`companyId`,`email`,`alias`,`username`,`cognitoUsername`,`cognitoPassword`,`provider`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
            statement.bindText(1, entity.id)
            statement.bindLong(2, entity.deviceId)
            statement.bindLong(3, entity.companyId)
            statement.bindText(4, entity.email)
            statement.bindText(5, entity.alias)
            statement.bindText(6, entity.username)
            statement.bindText(7, entity.cognitoUsername)
            statement.bindText(8, entity.cognitoPassword)
            statement.bindText(9, entity.provider)
            statement.bindText(10, entity.state)
        }
    }

    /** The database the account work runs on (AuthRepository's runOn). */
    val dispatcher: RoomDatabase get() = database

    /** The signed-in account, null before sign-up or sign-in stored one. */
    suspend fun getAccount(): AccountEntity? = androidx.room.util.performSuspending(database, true, false) { connection ->
        connection.prepare("SELECT * FROM Account LIMIT 1").use { stmt ->
            if (!stmt.step()) null else AccountEntity(stmt.getText(0), stmt.getLong(1), stmt.getLong(2), stmt.getText(3),
                stmt.getText(4), stmt.getText(5), stmt.getText(6), stmt.getText(7), stmt.getText(8), stmt.getText(9))
        }
    }

    suspend fun insertAccount(entity: AccountEntity) = androidx.room.util.performSuspending(database, false, true) { connection ->
        accountInsertAdapter.insert(connection, entity)
    }

    suspend fun clearAccounts() = androidx.room.util.performSuspending(database, false, true) { connection ->
        connection.prepare("DELETE FROM Account").use { it.step() }
    }

    /** The platform id of this device (0 when no account is stored). */
    suspend fun deviceId(): Long = performSuspending(database, true, false) { connection -> DatabaseQueries(15)(connection) } as Long

    /** The platform id of the device's company (0 when no account is stored). */
    suspend fun companyId(): Long = performSuspending(database, true, false) { connection -> DatabaseQueries(16)(connection) } as Long

    /** The device id for callers that cannot suspend (they must not run on the main thread). */
    fun getUserId(): Long = performBlocking(database, true, false) { connection -> DatabaseQueries(15)(connection) } as Long

    /** The id of the stored account; null when none is stored. */
    suspend fun getAccountId(): String? = getAccount()?.id

    /** The sign-in state of the stored account; null when none is stored. */
    suspend fun getState(): String? = performSuspending(database, true, false) { connection -> DatabaseQueries(18)(connection) } as String?
}
