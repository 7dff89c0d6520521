/*
 * Collects the view model's eventFlow into a StateCollector while the fragment is at least
 * STARTED, restarting collection each time it becomes STARTED again.
 */
package app.deviceinfo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.binding.DeviceInfoViewBinding
import app.dispatch.StateCollector

internal suspend fun DeviceInfoFragment.repeatOnStartedBinding(binding: DeviceInfoViewBinding) {
    this.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Both the binding captured at launch and the fragment itself go to the collector.
        viewModel.eventFlow.collect(StateCollector(29, binding, this@repeatOnStartedBinding))
    }
}
