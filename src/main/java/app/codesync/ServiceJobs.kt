package app.codesync

import android.content.Intent
import app.bluetooth.BleBeacon
import battery.BatteryEvent
import com.solbeno.presentation.services.AppService
import command.ServerCommand
import kotlinx.coroutines.coroutineScope
import polling.BackgroundPollingController

/*
 * The background service starts its jobs as AppService's own names (BatteryObserver(service),
 * CleanupJob(service), ...); each name runs the job function of its file.
 */

object BatteryObserver {
    suspend operator fun invoke(service: AppService) = batteryObserver(service)
}

object BluetoothObserver {
    suspend operator fun invoke(service: AppService) = bluetoothObserver(service)
}

object GpsObserver {
    suspend operator fun invoke(service: AppService) = gpsObserver(service)
}

object ConnectionObserver {
    suspend operator fun invoke(service: AppService) = connectionObserver(service)
}

object ConnectionStatusObserver {
    suspend operator fun invoke(service: AppService) = connectionStatusObserver(service)
}

/** The BLE job; the service it runs for is the one the BLE scanner (re)starts with. */
object BleStateObserver {
    suspend operator fun invoke(service: AppService) {
        BackgroundPollingController.bleAppServiceInstance = service
        bleStateObserver(service)
    }
}

/** The location job; the service it runs for is the one background polling reports to. */
object CleanupJob {
    suspend operator fun invoke(service: AppService) {
        BackgroundPollingController.appServiceInstance = service
        cleanupJob(service)
    }
}

object StartupJob {
    suspend operator fun invoke(service: AppService) = startupJob(service)
}

object SyncJob {
    suspend operator fun invoke(service: AppService) = syncJob(service)
}

object ServiceRefreshJob {
    suspend operator fun invoke(service: AppService) = serviceRefreshJob(service)
}

object ShakeSensorJob {
    operator fun invoke(service: AppService) = shakeSensorJob(service)
}

object SettingsObserver {
    suspend operator fun invoke(service: AppService) = settingsObserver(service)
}

object DataStoreObserver {
    suspend operator fun invoke(service: AppService) = dataStoreObserver(service)
}

object KtorClientStarter {
    suspend operator fun invoke(service: AppService) = ktorClientStarter(service)
}

object RestartJob {
    suspend operator fun invoke(service: AppService) = restartJob(service)
}

object PrefetchCodes {
    suspend operator fun invoke(service: AppService) = coroutineScope { prefetchCodes(service) }
}

object ProcessCodeIntent {
    suspend operator fun invoke(intent: Intent, service: AppService) = coroutineScope { processCodeIntent(intent, service) }
}

/**
 * The device states the service reports, each with the EventDispatcher kind that handles it.
 */
enum class SendOcppTypes(val kind: Int) {
    BATTERY(2),
    BLUETOOTH(3),
    NETWORK(4),
    GPS(5),
    CONNECTION(7),
    BLE(9),
}

/** The battery reading's charge (the battery receiver's state holds BatteryEvents). */
internal val Any.batteryLevel: Int get() = (this as BatteryEvent).level

/** A platform command's code and its text. */
internal val ServerCommand.name: String get() = command
internal val ServerCommand.payload: String get() = message

/** A beacon reported as CIBP: its MAC, its battery voltage and whether it asks for an SOS. */
internal val BleBeacon.id: String get() = mac.orEmpty()
internal val BleBeacon.signalStrength: Float get() = voltage
internal val BleBeacon.sosRequested: Boolean get() = sos
