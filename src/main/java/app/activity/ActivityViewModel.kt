/*
 * Routes search and synced-fetch requests through action objects, which read the repository and
 * publish on resultFlow.
 */
package app.activity

import androidx.lifecycle.ViewModel
import app.activity.forms.ActivityFormsSyncer
import kotlinx.coroutines.flow.MutableSharedFlow

class ActivityViewModel(
    val activityRepository: ActivityFormsSyncer,
    val dispatcher: AppDispatchers
) : ViewModel() {

    /**
     * No replay: values emitted before anything collects are lost.
     */
    val resultFlow = MutableSharedFlow<Any>()

    val dispatchers: AppDispatchers get() = dispatcher

    suspend fun search(query: String) = FetchWithQueryAction(query, this)()

    suspend fun fetchSyncedActivities() = DelayedFetchAction(this)()
}
