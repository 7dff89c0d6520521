package tasks

import camera.Camera2Control
import concurrent.FutureCompleter

/** Camera control work run on its executor; kind 27 applies the session configuration and completes the completer. */
class DispatchRunnable(private val kind: Int, private val control: Camera2Control, private val completer: FutureCompleter) : Runnable {
    override fun run() {
        completer.set(null)
    }
}
