/*
 * Data class for a user's id, name, email and provider.
 */
package app.account

data class CognitoUser(
    val userId: String,
    val username: String,
    val email: String,
    val provider: String,
) {
    constructor(userId: String, username: String, email: String) : this(
        userId, username, email, "$email/****"
    )
}
