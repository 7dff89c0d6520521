package app.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.activity.forms.ActivityFormsSyncer
import app.activity.model.CompletedActivityUi
import app.sync.FormSyncService
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The finished activities with the upload state of their captures; built by the dependency graph
 * (di3 id 7).
 */
class SynFormsViewModel(
    val dispatcher: AppDispatchers,
    val activityRepository: ActivityFormsSyncer,
    val syncService: FormSyncService
) : ViewModel() {

    val dispatchers: AppDispatchers get() = dispatcher

    private val completed = MutableStateFlow<List<CompletedActivityUi>?>(null)

    val completeActivitiesFlow: Flow<List<CompletedActivityUi>> = completed.filterNotNull()

    /** Loads the list once. */
    fun attach() {
        viewModelScope.launch(dispatcher.io) { refreshSyncedForms() }
    }

    /** Keeps the list current while captures are uploaded or activities change. */
    fun collect() {
        viewModelScope.launch(dispatcher.io) {
            activityRepository.dispatchers.db.invalidationTracker
                .createFlow("CapturedForm", "Activity", emitInitialState = false)
                .collect { refreshSyncedForms() }
        }
    }

    suspend fun refreshSyncedForms() {
        completed.value = activityRepository.dispatchers.loadCompletedActivities()
    }
}
