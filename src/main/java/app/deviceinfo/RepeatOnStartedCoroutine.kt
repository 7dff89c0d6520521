/*
 * Collects the view model's signalFlow into a ChatListCollector only while the fragment is at
 * least STARTED.
 */
package app.deviceinfo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.forms.scan.ChatListCollector

internal suspend fun DeviceInfoFragment.repeatOnStarted() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.signalFlow.collect(ChatListCollector(this@repeatOnStarted))
    }
}
