package app.codesync

import android.location.Location
import androidx.lifecycle.lifecycleScope
import battery.BatteryEvent
import app.bluetooth.BleBeacon
import com.solbeno.R
import com.solbeno.presentation.services.AppService
import command.ServerCommand
import common.PreferenceUtils
import app.connection.ConnectionInfo
import connection.ConnectionType
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger
import preferences.PreferenceKeys
import recognition.RacEvent
import settings.SettingKey
import app.solbeno.util.ConfigUtils

/**
 * Collects one flow, and kind decides how each value is cast. A value of the wrong type for its
 * kind throws ClassCastException out of emit.
 */
class EventDispatcher(private val service: AppService, private val kind: Int) :
    FlowCollector<Any> {

    suspend fun reportBeacon(beacon: BleBeacon) {
        service.socketService.sendCommand(
            "CIBP",
            beacon.id,
            String.format(Locale.ENGLISH, "%.2f", beacon.distance),
            String.format(Locale.ENGLISH, "%.3f", beacon.signalStrength),
        )
        // The SOS flag and command follow CIBP only when the beacon asks for SOS. The flag is
        // saved before the send, so it stays set even if the send throws.
        if (!beacon.sosRequested) return
        service.preferences.save(PreferenceKeys.IS_SOS_ACTIVE, true)
        service.socketService.sendCommand("SOS")
    }

    suspend fun sendSos() {
        service.preferences.save(PreferenceKeys.IS_SOS_ACTIVE, true)
        service.socketService.sendCommand("SOS")
    }

    suspend fun reportBattery(battery: BatteryEvent) {
        val preferences = service.preferences
        var wasCharging = false
        try {
            wasCharging =
                PreferenceUtils.getPreferences(preferences.context)
                    .getBoolean("is_battery_charging", false)
        } catch (e: Exception) {
            // keeps the default value
        }
        // BT goes out only when the charging state differs from the stored "is_battery_charging".
        // BTP goes out on every event. Example: stored false and the event says charging, so both
        // are sent. This method never writes the stored value back.
        if (wasCharging != battery.isCharging) {
            service.socketService.sendCommand("BT", battery.isCharging, battery.level)
        }
        service.socketService.sendCommand("BTP", battery.isCharging, battery.level)
        service.updatePollingState(false)
    }

    suspend fun reportLocation(location: Location) {
        try {
            // m/s to km/h
            val speed = (location.speed * 3.6).toInt()
            val preferences = service.preferences
            var pollingProfileId = 1
            try {
                pollingProfileId =
                    PreferenceUtils.getPreferences(preferences.context)
                        .getInt("polling_profile_id", 1)
            } catch (e: Exception) {
                // keeps the default value
            }
            val canSend = service.shouldSendLocation()
            // A missing or unreadable profile counts as 1. Any profile other than 1 or 2
            // suppresses M1, but the connection status is still refreshed.
            if ((pollingProfileId == 1 || pollingProfileId == 2) && canSend) {
                service.socketService.sendCommand(
                    "M1",
                    location.time,
                    location.latitude,
                    location.longitude,
                    String.format(Locale.ENGLISH, "%.2f", location.altitude),
                    speed,
                    String.format(Locale.ENGLISH, "%.2f", location.accuracy),
                    String.format(Locale.ENGLISH, "%.2f", location.bearing),
                )
            }
            service.notifier.updateConnectionStatus(
                service.socketService.socketConnectionStatus
            )
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    override suspend fun emit(value: Any) {
        // Any kind not in 0..10, including negatives, falls to the else branch and is cast to a
        // String location mode.
        when (kind) {
            0 -> {
                val event = value as ServerCommand
                when (event.name) {
                    "SOS", "SOSOFF", "OK:SOS" -> service.updatePollingState(false)
                    "FBP" -> service.updatePollingState(true)
                    "ACTF" -> service.notifier.handleActivateForms()
                    "REVF" -> service.notifier.handleReviewForms()
                    "MSJINDV" -> service.notifier.handleIndividualMessage(event.payload.toString())
                    "ACTCATFORM" -> service.notifier.handleCatalogForm(event.payload.toString())
                    "ACTRESCAM" -> {
                        val notifier = service.notifier
                        val scamState =
                            when (event.payload.toString().toIntOrNull() ?: -1) {
                                1 -> notifier.getString(R.string.biometric)
                                2 -> notifier.getString(R.string.panic_button)
                                3 -> notifier.getString(R.string.ble)
                                else -> notifier.getString(R.string.sos)
                            }
                        val notification =
                            notifier.buildNotification(
                                notifier.getString(2132017251),
                                String.format(notifier.getString(2132017511), scamState.lowercase()),
                                2131230944,
                                null,
                                "EvidenceEventsChanges",
                            )
                        if (notification != null) {
                            // Both notifications here use id 7777, so a newer one replaces the one
                            // already shown.
                            notifier.showNotification(7777, notification)
                        }
                    }
                    "ACTSER" -> service.notifier.handleActivateServices()
                    "ACTBLEWL" -> {
                        val notifier = service.notifier
                        val notification =
                            notifier.buildNotification(
                                notifier.getString(2132017234),
                                notifier.getString(2132017527),
                                2131231079,
                                null,
                                "",
                            )
                        if (notification != null) {
                            notifier.showNotification(7777, notification)
                        }
                    }
                }
            }
            1 -> {
                val event = value as RacEvent
                // activity types outside 0..22 are reported as 4
                val activityType =
                    if (event.activityType > 22 || event.activityType < 0) 4 else event.activityType
                service.socketService.sendCommand("RAC", activityType, event.confidence)
            }
            2 -> reportBattery(value as BatteryEvent)
            3 -> {
                val active = value as Boolean
                service.updateBleScanning(active)
            }
            4 -> {
                val state = value as String
                service.notifier.updateConnectionStatus(state)
                // Only the exact string "ONLINE" reports true.
                service.socketService.sendCommand("CDI", state == "ONLINE")
            }
            5 -> {
                val status = value as Boolean
                val preferences = service.preferences
                var storedStatus = true
                try {
                    storedStatus =
                        PreferenceUtils.getPreferences(preferences.context)
                            .getBoolean("gps_state", true)
                } catch (e: Exception) {
                    // keeps the default value
                }
                // The stored default is true, so the first false status is reported, while a first
                // true is not.
                if (status != storedStatus)
                    service.socketService.sendCommand("GPS", status)
            }
            6 -> reportLocation(value as Location)
            7 -> {
                val event = value as ConnectionInfo
                if (event.type != ConnectionType.NOT_AVAILABLE) {
                    // The setting defaults to 1, so the retries run unless it is explicitly set to
                    // something else.
                    val resumeShipments =
                        ConfigUtils.getIntSetting(
                            SettingKey.ResumeShipments,
                            1,
                        )
                    Logger.log("state_x ResumeShipments -> $resumeShipments")
                    if (resumeShipments == 1) {
                        // The four jobs start independently on the io dispatcher, in no guaranteed
                        // order, and are tied to the service lifecycle.
                        service.lifecycleScope.launch(service.dispatcher.io) {
                            app.codesync.PhotoRetry(service).run()
                        }
                        service.lifecycleScope.launch(service.dispatcher.io) {
                            app.codesync.RejectedPhotoRetry(service).run()
                        }
                        service.lifecycleScope.launch(service.dispatcher.io) {
                            app.codesync.ServiceJobLauncher(service).run()
                        }
                        service.lifecycleScope.launch(service.dispatcher.io) {
                            app.codesync.ActivityStatusLaunch(service).run()
                        }
                    }
                }
            }
            8 -> sendSos()
            9 -> reportBeacon(value as BleBeacon)
            10 -> {
                val foreground = value as Boolean
                if (foreground) {
                    service.notifier.showStatusNotification()
                } else {
                    service.notifier.notificationManager.cancel(null, 1)
                }
            }
            else -> {
                // The mode is stored before polling is recomputed, so the update sees the new
                // mode.
                service.locationMode = value as String
                service.updatePollingState(false)
            }
        }
    }
}
