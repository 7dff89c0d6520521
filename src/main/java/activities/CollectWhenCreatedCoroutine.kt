/*
 * Starts CollectActivityFlowCoroutine each time the fragment's own lifecycle reaches CREATED and
 * cancels it when the state falls below that. It suspends until the lifecycle is destroyed. This
 * uses the fragment's lifecycle, not its view lifecycle.
 */
package activities

import app.binding.AssignedActivitiesViewBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun CollectWhenCreatedCoroutine(
    assignedActivitiesFragment: AssignedActivitiesFragment,
    assignedActivitiesViewBinding: AssignedActivitiesViewBinding,
) {
    assignedActivitiesFragment.repeatOnLifecycle(
        Lifecycle.State.CREATED
    ) {
        CollectActivityFlowCoroutine(
            assignedActivitiesFragment = assignedActivitiesFragment,
            assignedActivitiesViewBinding = assignedActivitiesViewBinding
        )
    }
}
