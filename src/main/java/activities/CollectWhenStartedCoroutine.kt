/*
 * Starts ObserveCompleteActivitiesCoroutine each time the fragment reaches STARTED and cancels it
 * on stop, so the completed list is collected only while started. It suspends until the lifecycle
 * is destroyed. ActivitiesBindingSetup launches it in mode 0.
 */
package activities

import app.binding.CompleteActivitiesViewBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun CollectWhenStartedCoroutine(
    completeActivitiesFragment: CompleteActivitiesFragment,
    completeActivitiesViewBinding: CompleteActivitiesViewBinding,
) {
    completeActivitiesFragment.repeatOnLifecycle(
        Lifecycle.State.STARTED
    ) {
        ObserveCompleteActivitiesCoroutine(
            completeActivitiesFragment = completeActivitiesFragment,
            completeActivitiesViewBinding = completeActivitiesViewBinding,
            )
    }
}
