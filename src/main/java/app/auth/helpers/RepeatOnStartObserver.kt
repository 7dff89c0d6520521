/*
 * Collects the auth view model's resultFlowCopy into a ChatListCollector, restarting each time the
 * activity re-enters CREATED.
 */
package app.auth.helpers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.forms.scan.ChatListCollector
import com.solbeno.presentation.ui.auth.AuthActivity

suspend fun AuthActivity.observeSessionOnStart() {
    repeatOnLifecycle(Lifecycle.State.CREATED) {
        viewModel.resultFlowCopy.collect(ChatListCollector(this@observeSessionOnStart, 6))
    }
}
