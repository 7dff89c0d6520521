package app.tasks

import java.util.concurrent.ExecutorService

/** The background worker a session queues its writes on (DispatchRunnable kind 26). */
interface Worker {
    val queue: ExecutorService
}
