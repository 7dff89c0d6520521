package app.activity

import androidx.lifecycle.ViewModel
import app.activity.forms.ActivityFormsSyncer
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * ViewModel holding the route data flow and the route status flow.
 * @param activityRepository The [ActivityFormsSyncer] data repository.
 * @param dispatcher Application-wide coroutine dispatchers.
 */
class RouteViewModel(
    val activityRepository: ActivityFormsSyncer,
    val dispatcher: AppDispatchers
) : ViewModel() {
    /**
     * Neither flow replays, so only collectors active at emit time see a value.
     */
    val routeFlow = MutableSharedFlow<Any>()
    val statusFlow = MutableSharedFlow<Any>()
}
