/*
 * Collects the view model's eventFlow, handing each event to a StateCollector built from this
 * fragment and binding. It suspends until the flow completes or the calling coroutine is
 * cancelled.
 */
package activities

import app.binding.AssignedActivitiesViewBinding
import app.dispatch.StateCollector

internal suspend fun CollectActivityFlowCoroutine(
    assignedActivitiesFragment: AssignedActivitiesFragment,
    assignedActivitiesViewBinding: AssignedActivitiesViewBinding,
) {
    assignedActivitiesFragment.activityViewModel.eventFlow.collect(
        StateCollector(
            17,
            assignedActivitiesViewBinding,
            assignedActivitiesFragment)
    )
}
