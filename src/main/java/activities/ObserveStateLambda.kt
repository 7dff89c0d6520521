package activities

import kotlinx.coroutines.CoroutineScope

/**
 * Collects the selected-activity flow of the map fragment's view model.
 */
internal class ObserveStateLambda(private val fragment: ActivitiesMapFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Mode 1: every emission must be a Triple of capture id, form id and activity.
        fragment.viewModel.statusFlow.collect(ActivitiesStateCollector(fragment, 1))
    }
}
