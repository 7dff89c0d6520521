/*
 * Maps a state name to its AuthState constant, or AuthState.None when valueOf rejects it.
 */
package app.account

object AccountStateParser {
    fun parse(state: String): AuthState = try {
        AuthState.valueOf(state)
    } catch (e: Exception) {
        AuthState.None
    }
}
