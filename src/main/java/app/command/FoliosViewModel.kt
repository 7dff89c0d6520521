package app.command

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.util.performSuspending
import app.folio.FolioUi
import app.folio.sync.FolioRepository
import converters.DateTimeConverter
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDateTime
import java.time.YearMonth

/**
 * The folios screen; built by the dependency graph (RepositoryFactory kind 2). [uiState] holds the
 * folios shown, those synced in the month asked for; each request reloads them from the platform
 * (v2/Folios) into the device's copy.
 */
class FoliosViewModel(
    val dispatcher: AppDispatchers,
    val repository: FolioRepository
) : ViewModel() {

    val dispatchers: AppDispatchers get() = dispatcher

    private val folios = MutableStateFlow<List<FolioUi>?>(null)

    val uiState = folios.filterNotNull()

    /** When the folios of the last list were synced (the date filter marks these days). */
    val dateTimes = ArrayList<LocalDateTime>()

    /** The folios' dates, under the name the screen's set-up clears them by. */
    val events: ArrayList<LocalDateTime> get() = dateTimes

    /** Reloads the folios of the forms sent, for the month of [date]. */
    fun syncForm(date: LocalDateTime) {
        viewModelScope.launch(dispatcher.io) { show(repository.fetchFolios(true), date) }
    }

    /** Reloads the folios of activities and photographic evidence, for the month of [date]. */
    fun folioAndPhotoEvidenceRequest(date: LocalDateTime) {
        viewModelScope.launch(dispatcher.io) { show(repository.fetchActivities(true), date) }
    }

    /** Shows the folios of [list] synced in the month of [date]; the dates of all of them are kept. */
    private suspend fun show(list: List<FolioUi>, date: LocalDateTime) {
        val synced = performSuspending(repository.database.database, true, false) { connection ->
            connection.prepare("SELECT `folio`, `dateSync` FROM `Folio`").use { statement ->
                buildMap { while (statement.step()) put(statement.getText(0), DateTimeConverter.fromString(statement.getText(1))) }
            }
        }
        val dates = list.mapNotNull { synced[it.folio] }
        withContext(dispatcher.main) {
            dateTimes.clear()
            dateTimes.addAll(dates)
        }
        folios.value = list.filter { folio -> synced[folio.folio]?.let { YearMonth.from(it) } == YearMonth.from(date) }
    }
}
