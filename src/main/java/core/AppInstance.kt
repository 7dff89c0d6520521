package core

/** A running Firebase app: its context; [ensureActive] throws once it was deleted. */
interface AppInstance {
    val context: Any?
    fun ensureActive()
}
