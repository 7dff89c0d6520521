package app.task

import app.executor.SerialExecutor

/**
 * A queued task of a [SerialExecutor]: runs the task, then lets the executor start the next one,
 * also when the task fails. Kind 16 is built as (executor, task), kind 19 as (task, executor).
 */
class SerialTask(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        val executor = (if (kind == 16) first else second) as SerialExecutor
        val task = (if (kind == 16) second else first) as Runnable
        try {
            task.run()
        } finally {
            executor.drain()
        }
    }
}
