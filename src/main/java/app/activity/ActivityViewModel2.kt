package app.activity

import androidx.lifecycle.ViewModel
import app.activity.forms.ActivityFormsSyncer
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.MutableSharedFlow

/** The activities list, with its distances and details; built by the dependency graph (RepositoryFactory kind 4). */
class ActivityViewModel2(
    val activityRepository: ActivityFormsSyncer,
    val dispatcher: AppDispatchers
) : ViewModel() {

    /** The detail of the activity last asked for (null when it is not stored). */
    val activityRequests = MutableSharedFlow<Any?>(replay = 1)
}
