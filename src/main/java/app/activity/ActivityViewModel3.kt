package app.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.activity.forms.ActivityFormsSyncer
import app.activity.model.MainActivityUi
import app.activity.repository.loadDailyActivities
import app.activity.repository.queryActivityReferences
import app.activity.repository.queryActivityTags
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import java.time.LocalDateTime

/**
 * The assigned activities; built by the dependency graph (RepositoryFactory kind 7).
 * [activitiesFlow] holds the list the tab shows, [eventFlow] tells when the stored activities change.
 */
class ActivityViewModel3(
    val activityRepository: ActivityFormsSyncer,
    val dispatcher: AppDispatchers
) : ViewModel() {

    /** The graph's form (di3 ProviderFactory 8): the socket service plays no part in the list. */
    constructor(dispatcher: AppDispatchers, activityRepository: ActivityFormsSyncer, socketService: socket.CommandSender) :
        this(activityRepository, dispatcher)

    val dispatchers: AppDispatchers get() = dispatcher

    private val activities = MutableStateFlow<List<MainActivityUi>?>(null)

    val activitiesFlow: Flow<List<MainActivityUi>> = activities.filterNotNull()

    /** Emits each time a download or a status change rewrites the activities. */
    val eventFlow: Flow<Set<String>>
        get() = activityRepository.dispatchers.db.invalidationTracker.createFlow("Activity", emitInitialState = false)

    /** Reloads every assigned activity. */
    fun refresh() {
        viewModelScope.launch(dispatcher.io) {
            activities.value = activityRepository.dispatchers.loadAssignedActivities()
        }
    }

    /** Text search over name, address and description; a blank text lists everything. */
    suspend fun search(text: String) {
        val repository = activityRepository.dispatchers
        activities.value = if (text.isBlank()) repository.loadAssignedActivities() else repository.searchAssignedActivities(text)
    }

    /**
     * Filters by the tag and reference conditions of the tag filter (either may be blank) or, with
     * a date, by the activities assigned that day.
     */
    suspend fun search(tagQuery: String, referenceQuery: String, date: LocalDateTime?) {
        val repository = activityRepository.dispatchers
        activities.value = when {
            date != null -> repository.loadDailyActivities(date)
            tagQuery.isNotBlank() && referenceQuery.isNotBlank() -> {
                val byReference = repository.queryActivityReferences(referenceQuery).map { it.id }.toSet()
                repository.queryActivityTags(tagQuery).filter { it.id in byReference }
            }
            tagQuery.isNotBlank() -> repository.queryActivityTags(tagQuery)
            referenceQuery.isNotBlank() -> repository.queryActivityReferences(referenceQuery)
            else -> repository.loadAssignedActivities()
        }
    }

    suspend fun loadActivities(tagQuery: String, referenceQuery: String, date: LocalDateTime?) =
        search(tagQuery, referenceQuery, date)
}
