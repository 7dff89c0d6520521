/*
 * Implements Executor in one of three modes picked by the constructor, and the four fields hold
 * different objects in each mode. Mode 0 passes each task straight to a wrapped executor. If that
 * executor throws a RuntimeException, it cancels the cancellation source when its token already
 * asked for cancellation, or otherwise fails the completion source, and then rethrows. Modes 1 and
 * 2 wrap each task in a SerialTask and queue it under a lock. They call drain only when no task is
 * recorded as active, so while one task is active the new ones just wait in the queue.
 */
package app.executor

import app.runner.TaskRunner
import app.task.SerialTask
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Executor with three modes:
 * 0 forwards to an executor and reports rejected tasks to a cancellation or completion source,
 * 1 and 2 run queued tasks one after another.
 */
@Suppress("UNCHECKED_CAST")
class SerialExecutor : Executor {
    /**
     * Set to 0 by the four-argument constructor, 2 by the executor constructor and 1 by the runner
     * constructor; every cast below depends on it.
     */
    val mode: Int
    val executorOrLock: Any
    val tokenOrQueue: Any
    /**
     * Holds the cancellation source in mode 0 and the runner in mode 1; in mode 2 it is the active
     * task, and null means idle.
     */
    var sourceOrRunnerOrActive: Any?
    var completionOrActiveOrLock: Any?

    constructor(executor: Executor, cancellationToken: CancellationToken, cancellationTokenSource: CancellationTokenSource, taskCompletionSource: TaskCompletionSource<*>) {
        this.mode = 0
        this.executorOrLock = executor
        this.tokenOrQueue = cancellationToken
        this.sourceOrRunnerOrActive = cancellationTokenSource
        this.completionOrActiveOrLock = taskCompletionSource
    }

    constructor(executor: Executor) {
        this.mode = 2
        this.executorOrLock = executor
        this.tokenOrQueue = ArrayDeque<Runnable>()
        this.sourceOrRunnerOrActive = null
        // Mode 2 locks on this fresh object, and its active slot starts null, so the first execute
        // drains at once.
        this.completionOrActiveOrLock = Any()
    }

    constructor(runner: TaskRunner) {
        this.mode = 1
        // Mode 1 locks on this object instead, and keeps its active task in
        // completionOrActiveOrLock, which starts null.
        this.executorOrLock = Any()
        this.tokenOrQueue = ArrayDeque<Runnable>()
        this.sourceOrRunnerOrActive = runner
        this.completionOrActiveOrLock = null
    }

    // Takes the next queued task, marks it active and hands it on
    fun drain() {
        when (mode) {
            1 -> synchronized(executorOrLock) {
                val next = (tokenOrQueue as ArrayDeque<Runnable>).poll()
                // An empty queue stores null here, marking the executor idle so the next execute
                // drains again.
                completionOrActiveOrLock = next
                if (next != null) {
                    (sourceOrRunnerOrActive as TaskRunner).execute(next)
                }
            }
            else -> synchronized(completionOrActiveOrLock!!) {
                val next = (tokenOrQueue as ArrayDeque<Runnable>).poll()
                sourceOrRunnerOrActive = next
                if (next != null) {
                    (executorOrLock as Executor).execute(next)
                }
            }
        }
    }

    override fun execute(task: Runnable) {
        when (mode) {
            0 -> {
                val executor = executorOrLock as Executor
                try {
                    executor.execute(task)
                } catch (e: RuntimeException) {
                    // When the token is already cancelled the source is cancelled; otherwise the
                    // exception is set on the completion source. Either way the caller still gets
                    // the exception.
                    if ((tokenOrQueue as CancellationToken).isCancellationRequested) {
                        (sourceOrRunnerOrActive as CancellationTokenSource).cancel()
                    } else {
                        (completionOrActiveOrLock as TaskCompletionSource<*>).setException(e)
                    }
                    throw e
                }
            }
            1 -> synchronized(executorOrLock) {
                (tokenOrQueue as ArrayDeque<Runnable>).add(SerialTask(16, this, task))
                // For two quick calls, the first finds no active task, drains and activates task
                // A; the second only queues B. Calling drain inside this block is allowed because
                // JVM monitors are reentrant.
                if (completionOrActiveOrLock == null) {
                    drain()
                }
            }
            else -> synchronized(completionOrActiveOrLock!!) {
                (tokenOrQueue as ArrayDeque<Runnable>).offer(SerialTask(19, task, this))
                if (sourceOrRunnerOrActive == null) {
                    drain()
                }
            }
        }
    }
}
