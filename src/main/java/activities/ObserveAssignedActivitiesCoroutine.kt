package activities

import app.binding.AssignedActivitiesViewBinding
import com.solbeno.presentation.MainActivity
import app.dispatch.ListenerDispatcher

/**
 * Suspends for as long as activitiesFlow emits. Each value goes to a ListenerDispatcher bound to
 * this fragment, binding and activity.
 */
internal suspend fun ObserveAssignedActivitiesCoroutine(
    assignedActivitiesFragment: AssignedActivitiesFragment,
    assignedActivitiesViewBinding: AssignedActivitiesViewBinding,
    mainActivity: MainActivity,
) {
    assignedActivitiesFragment.activityViewModel.activitiesFlow.collect(
        ListenerDispatcher(
            mainActivity = mainActivity,
            assignedActivitiesFragment = assignedActivitiesFragment,
            assignedActivitiesViewBinding = assignedActivitiesViewBinding,
        )
    )
}
