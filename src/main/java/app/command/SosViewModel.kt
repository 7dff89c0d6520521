package app.command

import androidx.lifecycle.ViewModel
import app.coroutine.FormSyncService
import app.dispatch.AppDispatchers
import app.logging.logDebug
import app.media.ApiClient
import app.media.AppPrefKey
import app.socket.CommandSender
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Exposes SOS, COMPUBI and last-update state from the preference client, and sends commands
 * through the socket sender.
 */
class SosViewModel(
    val dispatcher: AppDispatchers,
    val socketService: CommandSender,
    val appPreferences: ApiClient,
    val capturedRepository: FormSyncService
): ViewModel() {

    val sosEvents = MutableSharedFlow<Any>()

    val sosStatus: Flow<Any?> = appPreferences.sosStatus

    val compubiStatus: Flow<Any?> = appPreferences.compubiStatus

    val settingsFlow: Flow<Any> = appPreferences.observeSettings()

    val lastUpdateFlow: Flow<Any?> = appPreferences.lastUpdateStatus

    suspend fun sendSosCommand() {
        // The active flag is stored before sending, so it stays set even if sending throws.
        appPreferences.put(AppPrefKey.SOS_ACTIVE, true)
        val gateway = "SOS"
        socketService.sendCommand(gateway)
    }

    override fun onCleared() {
        logDebug("onCleared")
    }
}
