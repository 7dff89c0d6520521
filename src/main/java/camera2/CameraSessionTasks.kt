package camera2

// Camera-session parts that TaskRunnable's camera kinds (4, 5, 6, 12) run on; they stand for
// CameraX internals that the served camera-camera2 keeps non-public, so only the members called are declared.

/** Kind 6: a camera control wrapper and the control it wraps. */
interface CameraControlWrapper {
    val control: Any?
}

/** Kind 4: issues its queued capture request once, under [lock]. */
interface CaptureProcessor {
    val lock: Any
    var pendingCallback: Any?
    var pendingRequest: Any?

    fun issueRequest(request: Any)
}

/** Kind 12: a deferred camera step. */
interface DeferredTask {
    fun execute()
}

/** Kind 5: starts a capture session. */
interface SessionStarter {
    fun start()
}
