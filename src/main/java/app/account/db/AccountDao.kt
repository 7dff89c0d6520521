/*
 * Exposes the Account DAO under the app.account.db package name.
 */
package app.account.db

typealias AccountDao = app.account.AccountDao
