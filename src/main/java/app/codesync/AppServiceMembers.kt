package app.codesync

import app.bluetooth.BleBeacon
import app.connection.ConnectionInfo
import app.media.ApiClient
import app.media.AppPrefKey
import app.notification.NotificationHelper
import app.support.ContextPrefs
import app.upload2.FormStatusUpdater
import battery.BatteryEvent
import com.solbeno.presentation.MainApp
import com.solbeno.presentation.services.AppService
import com.solbeno.presentation.services.socket.SocketServiceImpl
import dagger.Lazy
import forms.FormSyncService
import java.time.LocalDateTime

/*
 * The members of AppService that its jobs and collectors call: they hand on to what the service
 * already has (its companion's observers, updateLocationMode, its injected parts).
 */

/** The service's notifications. */
val AppService.notifier: NotificationHelper get() = notify

/** The activity-status uploads, the unassigned-activity count and the push token (ActivitySyncManager). */
val AppService.activityStatusService: Lazy<Any>
    get() = Lazy { (applicationContext as MainApp).appComponent.activitySyncManager.get() }

fun AppService.getS3Storage(): Lazy<FormStatusUpdater> = s3Storage

fun AppService.getSynFormsService(): FormSyncService = synFormsService

suspend fun AppService.collectPlatformCommands(): Nothing = AppService.observePlatformCommands(this)

suspend fun AppService.collectArActions(): Nothing = AppService.observeArEvents(this)

suspend fun AppService.collectLocationUpdates(): Nothing = AppService.observeLocationUpdates(this)

suspend fun AppService.collectShakeEvents(): Nothing = AppService.observeShakes(this)

suspend fun AppService.handleSos() = AppService.sendSos(this)

/** "Foreground" or "Background": the app state the location mode follows. */
var AppService.locationMode: String
    get() = appState
    set(value) {
        appState = value
    }

/** Recomputes the location mode; [showProfile] also shows the polling profile. */
suspend fun AppService.updatePollingState(showProfile: Boolean) = updateLocationMode(showProfile)

/**
 * Hands a device state to the collector of its kind (which reports it to the platform), then
 * keeps the battery's charging state and the GPS state as the last reported ones.
 */
suspend fun AppService.sendOcppData(type: SendOcppTypes, value: Any) {
    EventDispatcher(this, type.kind).emit(value)
    val prefs = ContextPrefs.getPreferences(this)
    when (type) {
        SendOcppTypes.BATTERY -> prefs.edit().putBoolean("is_battery_charging", (value as BatteryEvent).isCharging).apply()
        SendOcppTypes.GPS -> prefs.edit().putBoolean("gps_state", value as Boolean).apply()
        else -> Unit
    }
}

/**
 * The location goes out unless the polling profile is 1 and the user stopped sharing it
 * (COMPUBI); profile 1 is the one whose sharing the user switches.
 */
suspend fun AppService.shouldSendLocation(): Boolean {
    val profile = try {
        ContextPrefs.getPreferences(this).getInt("polling_profile_id", 1)
    } catch (e: Exception) {
        1
    }
    return profile != 1 || preferences.read(AppPrefKey.COMPUBI_ENABLED, false)
}

/** The device's latest states, as the service last saw them. */
object DeviceStatus {
    @Volatile var battery: BatteryEvent? = null
    @Volatile var batteryLevel: Int = -1
    @Volatile var bluetoothEnabled: Boolean? = null
    @Volatile var gpsEnabled: Boolean? = null
    @Volatile var connection: ConnectionInfo? = null
    @Volatile var socketStatus: String = "OFFLINE"
    @Volatile var bleDevices: List<BleBeacon> = emptyList()
}

fun AppService.updateBatteryStatus(status: Any) {
    DeviceStatus.battery = status as BatteryEvent
}

fun AppService.updateBatteryLevel(level: Int) {
    DeviceStatus.batteryLevel = level
}

suspend fun AppService.writeBatteryStatusToDataStore(status: Any) {
    val battery = status as BatteryEvent
    preferences.save(ApiClient.BATTERY_LEVEL, battery.level)
    preferences.save(ApiClient.BATTERY_CHARGING, battery.isCharging)
}

fun AppService.updateBluetoothStatus(status: Any) {
    DeviceStatus.bluetoothEnabled = status as Boolean
}

fun AppService.updateGpsStatus(status: Any) {
    DeviceStatus.gpsEnabled = status as Boolean
}

fun AppService.updateConnectionType(status: ConnectionInfo) {
    DeviceStatus.connection = status
}

/**
 * Records the socket status; when the socket comes online the time is kept as the last update
 * and the commands queued while offline go out.
 */
suspend fun AppService.updateConnectionStatus(status: String) {
    DeviceStatus.socketStatus = status
    if (status == "ONLINE") {
        preferences.save(ApiClient.LAST_UPDATE, LocalDateTime.now().toString())
        (socketService as? SocketServiceImpl)?.sentQueueCommands()
    }
}

fun AppService.updateBleDevices(devices: List<BleBeacon>) {
    DeviceStatus.bleDevices = devices
}
