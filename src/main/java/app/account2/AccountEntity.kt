/*
 * Holds one account's device, company, identity, login credentials, provider and state as fixed
 * values.
 */
package app.account2

data class AccountEntity(
    val id: String,
    val deviceId: Long,
    val companyId: Long,
    val email: String,
    val alias: String,
    val username: String,
    val cognitoUsername: String,
    val cognitoPassword: String,
    val provider: String,
    val state: String,
)
