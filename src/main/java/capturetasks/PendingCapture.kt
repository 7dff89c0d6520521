package capturetasks

/** A queued capture step that TaskRunnable kind 23 runs. */
interface PendingCapture {
    fun execute()
}
