package persistence

/** Custom keys kept for a session (TaskRunnable kind 20 copies [data]). */
interface KeyValueMap {
    val data: Map<String, String>
}

/** Writes a session's user id and custom keys (TaskRunnable kinds 19 and 20). */
interface MetadataWriter {
    fun writeUserId(sessionId: String, userId: String?)

    fun writeKeys(sessionId: String, isInternal: Boolean, keys: Map<String, String>)
}
