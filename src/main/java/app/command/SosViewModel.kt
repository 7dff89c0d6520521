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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.intPreferencesKey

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

    val dispatchers: AppDispatchers get() = dispatcher

    /** The settings store (the location-sharing dialog reads the polling profile there). */
    val settings: ApiClient get() = appPreferences

    /** The number of unassigned activities (the activities tab's badge). */
    val countFlow: Flow<Int> = appPreferences.changes().map { it[ApiClient.ACTIVITY_COUNT] ?: 0 }

    /** Whether the location is shared with the platform (COMPUBI). */
    val selectionFlow: Flow<Boolean> = compubiStatus.map { it == true }

    /** Whether an SOS is active (the SOS button's state). */
    val stateFlow: Flow<Boolean> = sosStatus.map { it == true }

    /** The socket's status, "ONLINE" or "OFFLINE" (CollectConnectionStatus keeps it). */
    val connectionState = MutableStateFlow(socketService.socketConnectionStatus)

    /** The home map's type (0 hides the map). */
    val mapType: Flow<Int> = appPreferences.changes().map { it[MAP_TYPE] ?: 1 }

    suspend fun setMapType(type: Int) = appPreferences.save(MAP_TYPE, type)

    suspend fun sendSosCommand() {
        // The active flag is stored before sending, so it stays set even if sending throws.
        appPreferences.put(AppPrefKey.SOS_ACTIVE, true)
        val gateway = "SOS"
        socketService.sendCommand(gateway)
    }

    override fun onCleared() {
        logDebug("onCleared")
    }

    companion object {
        private val MAP_TYPE = intPreferencesKey("map_type")
    }
}
