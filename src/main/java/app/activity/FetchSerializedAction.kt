/*
 * Returns the activity ids the repository holds for the request's id, without emitting anything.
 */
package app.activity

import app.activity.model.ActivityRequest

class FetchSerializedAction(
    private val viewModel: ActivityViewModel2,
    private val place: ActivityRequest
) {
    suspend operator fun invoke() = viewModel.activityRepository.loadActivityIds(place.id)
}
