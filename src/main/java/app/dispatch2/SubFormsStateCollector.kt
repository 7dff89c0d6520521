package app.dispatch2

import com.solbeno.presentation.MainActivity
import databinding.PendingFormsBinding

/** Feeds the captured view model's state into the sub forms screen. */
class SubFormsStateCollector (
    val fragment: SubFormsFragment,
    val binding: PendingFormsBinding,
    val activity: MainActivity
) {

    suspend fun collect() {
        // Same binder as the pending screen, with kind 1 instead of 0.
        fragment.viewModel.events.collect(FormsStateBinder(fragment, binding, activity, 1))
    }
}
