package serialization

/** Writes a session's custom keys (TaskRunnable kind 20): pending task, marked key map, store, internal flag. */
interface KeysSerializer {
    val pendingTask: Any?
    val keysRef: Any
    val store: Any
    val isInternal: Boolean
}
