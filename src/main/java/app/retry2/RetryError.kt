/*
 * Wraps a RetryReason in an AppError subtype, with equality decided by that reason.
 */
package app.retry2

data class RetryError(val reason: RetryReason): AppError()
