/*
 * Runs CollectEventsJob while the fragment is at least CREATED, so event collection is cancelled
 * with that lifecycle state.
 */
package app.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.binding.SettingsBinding

class ObserveEventsJob(
    private val fragment: SettingsFragment,
    private val binding: SettingsBinding
) {
    suspend operator fun invoke() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) { CollectEventsJob(fragment,binding)() }
    }
}
