package userdata

/** A session's user data (TaskRunnable kinds 19 and 20): marked user id, its writer, the session id. */
interface UserDataStore {
    val userIdRef: Any
    val writer: Any
    val sessionId: Any?
}
