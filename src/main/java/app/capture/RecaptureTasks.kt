package app.capture

import kotlinx.coroutines.CoroutineScope
import java.time.LocalDateTime

/** Loads the rejected capture of rejectedUrl into the recapture screen's view model. */
suspend fun PhotoUrlResolver(viewModel: RejectedSubFormsViewModel, rejectedUrl: String) {
    val rejected = viewModel.rejectedSubFormsRepository.fetchRejectedUrl(rejectedUrl) ?: return
    viewModel.formId = rejectedUrl
    viewModel.loadingState.postValue(rejected)
}

/**
 * Keeps the recapture of a rejected photo (the new photo, where and with which observation it was
 * taken) and tells the screen it is kept (refreshFlow); the screen hands its photo id to the
 * service, which uploads it.
 */
class LocationReporter(
    private val viewModel: RejectedSubFormsViewModel,
    private val rejectedUrl: String,
    private val photoUri: String,
    private val latitude: Double,
    private val longitude: Double,
    private val observation: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = viewModel.rejectedSubFormsRepository.rejectedUrlDao
        dao.saveRecapture(photoUri, latitude, longitude, observation, LocalDateTime.now(), rejectedUrl)
        viewModel.refreshFlow.emit(true)
    }
}
