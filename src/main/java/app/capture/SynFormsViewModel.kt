package app.capture

import app.dispatch.AppDispatchers
import app.forms.sync.FormsRepository
import app.sync.SynFormsService
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

class SynFormsViewModel(
    val dispatcher: AppDispatchers,
    val repository: FormsRepository,
    val synFormsService: SynFormsService
) : ViewModel() {

    /**
     * Without replay, lists emitted before a collector subscribes never reach it.
     */
    val synFormsFlow = MutableSharedFlow<List<*>>()
}
