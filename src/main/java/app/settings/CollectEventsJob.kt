/*
 * Collects the fragment's events flow with a StateCollector and suspends until the collecting
 * coroutine is cancelled.
 */
package app.settings

import app.binding.SettingsBinding
import app.dispatch.StateCollector

class CollectEventsJob(
    private val fragment: SettingsFragment,
    private val binding: SettingsBinding
) {
    suspend operator fun invoke() {
        fragment.events.collect(StateCollector(12, binding, fragment))
    }
}
