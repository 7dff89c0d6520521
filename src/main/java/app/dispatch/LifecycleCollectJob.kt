/*
 * Restarts the log list collection each time the fragment reaches STARTED, and cancels it when the
 * fragment drops below STARTED.
 */
package app.dispatch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.binding.LogEventViewBinding

suspend fun GatherFragment.LifecycleCollectJob(binding: LogEventViewBinding) =
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        ListCollectJob(binding)
    }
