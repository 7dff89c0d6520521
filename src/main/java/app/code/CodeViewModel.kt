/*
 * Holds the dispatcher, code store and uploader that the collector and upload classes reach into,
 * plus two shared flows with no replay. start launches onRequest on the IO dispatcher and emits
 * its Int result on statusFlow; an exception is logged and nothing is emitted.
 */
package app.code

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ResponseHandler
import app.dispatchers.AppDispatchers
import app.logging.Logger
import app.upload2.FormStatusUpdater
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class CodeViewModel(
    val dispatcher: AppDispatchers,
    val codeStore: ResponseHandler,
    val s3CodeUploader: FormStatusUpdater
) : ViewModel() {
    val codeFlow = MutableSharedFlow<Pair<Int, Any?>>()
    /**
     * This is the same MutableSharedFlow object, not a read-only view, so holders of it can emit
     * too.
     */
    val codeFlowPublic = codeFlow
    val statusFlow = MutableSharedFlow<Int>()
    val statusFlowPublic = statusFlow
    fun start() {
        viewModelScope.launch(dispatcher.io) {
            try {
                val s = codeStore.onRequest()
                statusFlow.emit(s)
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }
}
