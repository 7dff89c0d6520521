/*
 * Carries an error's code, message and request id, each possibly null.
 */
package app.error

data class ErrorDetails(
    val code: String?,
    val message: String?,
    val requestId: String?
)
