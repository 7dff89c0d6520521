package app.activity

/**
 * Action that loads the list combined with the decoded polylines.
 */
class FetchNameAction(
    private val source: RouteViewModel
) {
    /**
     * Returns the names directly; nothing is emitted to a flow.
     */
    suspend operator fun invoke() = source.activityRepository.dispatchers.loadRouteNames()
}
