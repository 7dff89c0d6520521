package app.retry2

/** Why a retry happened (or did not). */
interface RetryReason
