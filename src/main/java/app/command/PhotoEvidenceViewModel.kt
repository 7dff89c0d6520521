package app.command

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.records.SubmissionRepository
import app.upload2.FormStatusUpdater
import dispatchers.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import ui.photoevidence.PhotoEvidenceUi
import java.time.LocalDateTime

/**
 * The photographic evidence screen's state: the photo records (uploadStatusFlow), the days that
 * have photos (dateTimes), and the upload of new photos through the evidence uploader.
 */
class PhotoEvidenceViewModel(
    val dispatchers: AppDispatchers,
    val photoEvidenceRepository: SubmissionRepository,
    uploader: FormStatusUpdater,
) : ViewModel() {
    /** The records to show, newest load last; the screen keeps the latest. */
    val uploadStatusFlow = MutableSharedFlow<List<PhotoEvidenceUi>>(replay = 1)

    /** When the listed photos were taken (epoch milliseconds). */
    val pendingPhotos = ArrayList<Long>()

    /** The days the date filter marks. */
    val dateTimes: List<Long> get() = pendingPhotos.toList()

    /** The caption or id of the last photo the uploader finished. */
    var lastUpdateStatus: String? = null

    val syncPhotoService = EvidenceSyncService(uploader, photoEvidenceRepository)

    /** A photo finished uploading: the screen reloads its list. */
    val syncEventFlow: Flow<Any?> get() = syncPhotoService.observeSyncStatus()

    init {
        viewModelScope.launch(dispatchers.io) { sosPrefsCollector() }
        viewModelScope.launch(dispatchers.io) { sosStateCollector() }
    }

    /** Reloads the records after delayMillis. */
    fun syncPhotosSince(delayMillis: Long): Job = viewModelScope.launch(dispatchers.io) {
        delayedContactsLoader(delayMillis)
    }

    fun refresh(delayMillis: Long): Job = syncPhotosSince(delayMillis)

    /** Keeps a new photo with its observation and starts its upload; returns its id ("" when not kept). */
    suspend fun savePhoto(path: String, observation: String?, latitude: Double, longitude: Double): String {
        val id = photoEvidenceRepository.createRecord(path, observation ?: "", latitude, longitude)
        if (id.isNotEmpty()) syncPhotoService.uploader.startUpload(id)
        return id
    }
}

/** The evidence uploader's events as the screen follows them. */
class EvidenceSyncService(val uploader: FormStatusUpdater, private val repository: SubmissionRepository) {
    /** The id or caption of each photo the uploader finished. */
    fun observeSyncStatus(): Flow<String?> = uploader.getUploadedEvents().map { it.first }

    /** The records again, each time a transfer moves on, ends or fails. */
    fun observeUploadStatus(): Flow<List<PhotoEvidenceUi>> =
        merge(uploader.changeEvents, uploader.getUploadedEvents(), uploader.getMissingFileEvents())
            .map { repository.loadRecords() }
}

/**
 * Keeps a photo taken for the evidence (its file path, observation and position), starts its upload
 * and hands the records, the new photo among them, to onDone (the screen's list).
 */
class PhotoSyncTask(
    private val viewModel: PhotoEvidenceViewModel,
    private val path: String,
    private val observation: String?,
    private val latitude: Double,
    private val longitude: Double,
    private val onDone: (Any?) -> Any?,
) {
    suspend fun run() {
        viewModel.savePhoto(path, observation, latitude, longitude)
        val records = viewModel.photoEvidenceRepository.loadRecords()
        viewModel.uploadStatusFlow.emit(records)
        kotlinx.coroutines.withContext(viewModel.dispatchers.main) { onDone(records) }
    }
}

/** The date filter: after a pause, lists only the photos of selectedDate. */
class DailyFilterLoader(private val viewModel: PhotoEvidenceViewModel, private val selectedDate: LocalDateTime) {
    suspend fun load() = viewModel.dailyFilterLoader(selectedDate)
}
