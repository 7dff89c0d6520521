package app.dispatch2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.solbeno.presentation.MainActivity
import databinding.SyncFormsBinding

class PendingStartedLauncher (
    val fragment: PendingFormsFragment,
    val binding: SyncFormsBinding,
    val activity: MainActivity
) {
    /** Collects the view model's state while the fragment is at least started. */
    suspend fun launch() {
        // repeatOnLifecycle cancels collection when the fragment drops below STARTED, restarts it
        // on return, and suspends until the lifecycle is destroyed.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            PendingStateCollector(fragment, binding, activity).collect()
        }
    }
}
