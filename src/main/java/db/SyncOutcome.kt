package db

/** The result of uploading one sub-form: the id the platform returned (or an error code), the text logged, and whether it counts as sent. */
data class SyncOutcome(val code: Long, val message: String, val success: Boolean)
