/*
 * Collects the view model's events into the log view through branch 0.
 */
package app.dispatch

import app.binding.LogEventViewBinding

suspend fun GatherFragment.ListCollectJob(binding: LogEventViewBinding) = getViewModel().events.collect(
    StateCollector(0, binding, this)
)
