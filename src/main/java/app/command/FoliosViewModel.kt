package app.command

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.folio.FolioUi
import app.folio.sync.FolioRepository
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import java.time.LocalDateTime

/**
 * The folios screen; built by the dependency graph (RepositoryFactory kind 2). [uiState] holds the
 * folios shown; each request reloads them from the platform (v2/Folios) into the device's copy.
 */
class FoliosViewModel(
    val dispatcher: AppDispatchers,
    val repository: FolioRepository
) : ViewModel() {

    val dispatchers: AppDispatchers get() = dispatcher

    private val folios = MutableStateFlow<List<FolioUi>?>(null)

    val uiState = folios.filterNotNull()

    /** The months asked for so far (the date filter marks them). */
    val dateTimes = ArrayList<LocalDateTime>()

    /** The months asked for, under the name the screen's set-up clears them by. */
    val events: ArrayList<LocalDateTime> get() = dateTimes

    /** Reloads the folios of the forms sent, for the month of [date]. */
    fun syncForm(date: LocalDateTime) {
        dateTimes.add(date)
        viewModelScope.launch(dispatcher.io) { folios.value = repository.fetchFolios(true) }
    }

    /** Reloads the folios of activities and photographic evidence, for the month of [date]. */
    fun folioAndPhotoEvidenceRequest(date: LocalDateTime) {
        dateTimes.add(date)
        viewModelScope.launch(dispatcher.io) { folios.value = repository.fetchActivities(true) }
    }
}
