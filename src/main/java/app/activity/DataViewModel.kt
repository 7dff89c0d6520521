package app.activity

import androidx.lifecycle.ViewModel
import app.activity.forms.ActivityFormsSyncer
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import ui.chip.ChipUi

/** The activity filters (tags, dates); built by the dependency graph (RepositoryFactory kind 6). */
class DataViewModel(
    val activityRepository: ActivityFormsSyncer,
    val dispatcher: AppDispatchers
) : ViewModel() {

    val dispatchers: AppDispatchers get() = dispatcher

    val results = MutableStateFlow<List<ChipUi>?>(null)

    /** The tags and references the activities can be filtered by. */
    val resultsFlow = results.filterNotNull()
}

/** Loads the filter chips: the tags (type 0) and the references "key:value" (type 1) of the assigned activities. */
class CombinedLoader(private val viewModel: DataViewModel) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        viewModel.results.value = viewModel.activityRepository.dispatchers.loadFilterChips()
    }
}
