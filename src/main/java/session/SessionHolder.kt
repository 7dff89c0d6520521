package session

/** A capture session's holder (TaskRunnable kinds 6 and 17): its capture node and scanner handles. */
interface SessionHolder {
    val node: Any?
    val handles: Any?
}
