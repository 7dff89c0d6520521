package activities

import kotlinx.coroutines.CoroutineScope

/**
 * Collects the activities-with-routes flow of the map fragment's view model.
 */
internal class ObserveRoutesLambda(private val fragment: ActivitiesMapFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Mode 0: every emission must be a Pair of activity list and route list.
        fragment.viewModel.routeFlow.collect(ActivitiesStateCollector(fragment, 0))
    }
}
