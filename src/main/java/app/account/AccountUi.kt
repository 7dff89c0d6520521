/*
 * Data class holding an account's ids, login fields, provider and raw state string, with value
 * equality and copy.
 */
package app.account

data class AccountUi(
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
