package app.activity

// loads the entries for the given id and emits them to the request flow
class FetchDistanceAction(
    private val viewModel: ActivityViewModel2,
    private val startTime: Long,
    private val id: Long
) {
    suspend operator fun invoke() {
        try {
            // A failed load is only logged, and no value is emitted.
            val result = viewModel.activityRepository.dispatchers.loadById(id)
            viewModel.activityRequests.emit(result)
        } catch (e: Exception) {
            Logger.log(e)
        }
    }
}
