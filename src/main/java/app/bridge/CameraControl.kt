package app.bridge

import tasks.CallbackTask

/** Runs camera requests in order: the lower priority first, each after its delay in milliseconds. */
interface CameraControl {
    fun submit(request: CallbackTask, delay: Int, priority: Int)
}
