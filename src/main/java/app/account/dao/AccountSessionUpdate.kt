package app.account.dao

import androidx.sqlite.SQLiteConnection

/** Writes the linked device's alias, user name, device id and company id into the account row [userId]. */
class AccountSessionUpdate(
    private val newAlias: String?,
    private val newUsername: String?,
    private val newDeviceId: Long,
    private val newCompanyId: Long,
    private val userId: String
) : (SQLiteConnection) -> Unit {

    override fun invoke(connection: SQLiteConnection) {
        connection.prepare("UPDATE Account SET alias = ?, username = ?, deviceId = ?, companyId = ? WHERE id = ?").use { stmt ->
            stmt.bindText(1, newAlias ?: "")
            stmt.bindText(2, newUsername ?: "")
            stmt.bindLong(3, newDeviceId)
            stmt.bindLong(4, newCompanyId)
            stmt.bindText(5, userId)
            stmt.step()
        }
    }
}
