package app.command

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.deviceinfo.model.DeviceInfo
import app.media.ApiClient
import app.support.ContextPrefs
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import socket.CommandSender
import java.time.LocalDateTime

/**
 * The device information screen; built by the dependency graph (di3 id 4). The information is what
 * the link to the platform stored (alias, link date, reported app version, last app update) with
 * the phone's model and system, and the state of the platform channel.
 */
class DeviceInfoViewModel(
    val dispatcher: AppDispatchers,
    val socketService: CommandSender,
    val preferences: ApiClient
) : ViewModel() {

    private val results = MutableStateFlow<CommandResult?>(null)

    /** The information to show, read again on each [load]. */
    val eventFlow: Flow<CommandResult> = results.filterNotNull()

    /** Each change of the platform channel ("ONLINE"/"OFFLINE"): the screen reads the information again. */
    val signalFlow: Flow<String> get() = socketService.connectionStatus

    private val settings get() = ContextPrefs.getPreferences(preferences.context)

    init {
        load()
    }

    fun load() {
        viewModelScope.launch(dispatcher.io) { results.value = CommandResult(read()) }
    }

    private fun read(): DeviceInfo {
        val settings = settings
        // 2: not linked to the platform; 1: linked, channel up; 0: linked, channel down.
        val status = when {
            settings.getLong("device_id", -1L) < 0L -> 2
            socketService.socketConnectionStatus == "ONLINE" -> 1
            else -> 0
        }
        return DeviceInfo(
            name = settings.getString("device_alias", null) ?: "N/D",
            model = "${Build.MANUFACTURER} ${Build.MODEL}",
            platform = "Android ${Build.VERSION.RELEASE}",
            registeredAt = settings.getString("installation_date", null) ?: "N/D",
            updatedAt = settings.getString("app_update_date", null) ?: "",
            appVersion = settings.getString("app_version_name", null) ?: "",
            status = status,
        )
    }

    /** Keeps an update of the app installed after the link: when, and the version now running. */
    fun saveAppUpdate(installedAt: LocalDateTime, versionName: String, versionCode: Long) {
        settings.edit()
            .putString("app_update_date", installedAt.toString())
            .putString("app_version_name", versionName)
            .putLong("app_version_code", versionCode)
            .apply()
    }
}
