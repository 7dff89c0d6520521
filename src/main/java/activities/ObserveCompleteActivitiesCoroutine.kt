/*
 * Collects completeActivitiesFlow, handing each value to a ListenerDispatcher bound to this
 * fragment and binding. It suspends until the flow ends or CollectWhenStartedCoroutine cancels it
 * on stop.
 */
package activities

import app.binding.CompleteActivitiesViewBinding
import app.dispatch.ListenerDispatcher

internal suspend fun ObserveCompleteActivitiesCoroutine(
    completeActivitiesFragment: CompleteActivitiesFragment,
    completeActivitiesViewBinding: CompleteActivitiesViewBinding,
) {
    completeActivitiesFragment.viewModel.completeActivitiesFlow.collect(
        ListenerDispatcher(
            completeActivitiesFragment = completeActivitiesFragment,
            completeActivitiesViewBinding = completeActivitiesViewBinding,
        )
    )
}
