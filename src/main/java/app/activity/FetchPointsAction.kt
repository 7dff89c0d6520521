package app.activity

import app.activity.model.ActivityRequest

/**
 * Action to fetch the data of a specific route.
 * Updates the status flow with the fetched data and the route.
 */
class FetchPointsAction(
    private val source: RouteViewModel,
    private val place: ActivityRequest
) {
    /**
     * Errors from loadRoute are not caught here and reach the caller.
     */
    suspend operator fun invoke() {
        // grab the route id
        val id = place.id
        val pair = source.activityRepository.dispatchers.loadRoute(id)
        // combine the fetched values with the route
        val status = Triple(pair.first, pair.second, place)
        source.statusFlow.emit(status)
    }
}
