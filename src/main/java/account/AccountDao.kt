package account

/** The Account DAO under the name its callers use. */
typealias AccountDao = app.account.AccountDao
