package app.capture

import dispatchers.AppDispatchers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.forms.model.RejectedSubFormUi
import app.forms.sync.RejectedUrlsSync
import app.upload2.FormStatusUpdater
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// File: RejectedSubFormsViewModel.kt
// package: app.capture
// A ViewModel for managing rejected sub-forms, responsible for loading, formatting, and refreshing data.

class RejectedSubFormsViewModel(
    val dispatcher: AppDispatchers,
    val rejectedSubFormsRepository: RejectedUrlsSync,
    val s3Storage: FormStatusUpdater
) : ViewModel() {

    // A shared flow to provide a stream of rejected sub-forms.
    val rejectedSubFormsFlow = MutableSharedFlow<List<RejectedSubFormUi>>()

    // Public property to expose the shared flow for observers.
    val rejectedSubFormsSharedFlow: MutableSharedFlow<List<RejectedSubFormUi>> = rejectedSubFormsFlow

    // Holder of the rejected capture being recaptured (its reason, photo and watermark).
    val loadingState = MutableLiveData<RejectedSubFormUi?>()

    // Public property to expose the rejected capture.
    val loadingLiveData: MutableLiveData<RejectedSubFormUi?> = loadingState
    val photoLiveData: MutableLiveData<RejectedSubFormUi?> get() = loadingState

    // A shared flow to trigger a refresh of the data.
    val refreshFlow = MutableSharedFlow<Boolean>()

    // Held by each reload of the list (reloadJob), from its read to its emit.
    val reloadLock = Mutex()

    // Stores the unique identifier for the current form.
    var formId: String = ""

    // Loads the rejected sub-forms from the repository and emits them to the flow.
    private suspend fun loadRejectedSubForms() {
        val rejectedSubForms = rejectedSubFormsRepository.syncRejectedUrls()
        // This shared flow has no replay, so a list emitted while nothing is collecting is lost.
        rejectedSubFormsFlow.emit(rejectedSubForms)
    }

    // Starts a coroutine to perform asynchronous operations, like loading data.
    fun reload(forceRefresh: Boolean) {
        // The coroutine runs on the io dispatcher and is cancelled when the ViewModel is cleared.
        viewModelScope.launch(dispatcher.io) {
            // reloadJob(true) asks the platform and takes the lock itself.
            if (forceRefresh) reloadJob(true) else reloadLock.withLock { loadRejectedSubForms() }
        }
    }

    // Rounds a Double to a specified number of decimal places.
    fun format(i: Int, value: Double): Double {
        return String.format(Locale.ENGLISH, "%.${i}f", value).toDouble()
    }
}
