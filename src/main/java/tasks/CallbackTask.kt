package tasks

import callbacks.TaskCallback

/** A queued camera request that runs its callback. */
class CallbackTask(val callback: TaskCallback) : Runnable {
    override fun run() = callback.run()
}
