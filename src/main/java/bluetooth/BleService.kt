package bluetooth

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import app.bluetooth.BleBeacon
import app.bluetooth.BleScanner
import app.support.PermissionUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.runningFold
import polling.BackgroundPollingController

/**
 * The beacon scan of the background service over [scanner]: [readings] gathers the beacons seen
 * so far (by MAC, latest reading each) and the ones new in the latest reading.
 */
class BleService(context: Context, private val scanner: BleScanner) {

    /** The beacons seen so far and those the latest reading added or changed. */
    data class BleScan(val devices: List<BleBeacon>, val new: List<BleBeacon>)

    val readings: Flow<BleScan> = scanner.readings
        .runningFold(BleScan(emptyList(), emptyList())) { scan, beacon ->
            val devices = scan.devices.filter { it.mac != beacon.mac } + beacon
            BleScan(devices, if (beacon in scan.devices) emptyList() else listOf(beacon))
        }
        .drop(1)

    /**
     * Stops the running scan; while a service is registered for BLE
     * (BackgroundPollingController.bleAppServiceInstance) a new scan starts for it, so a
     * stopped service only stops.
     */
    fun stopScanning(context: Context) {
        if (!canScan(context)) return
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        if (adapter?.isEnabled == true) adapter.bluetoothLeScanner?.stopScan(scanner)
        BackgroundPollingController.bleAppServiceInstance?.let { scanner.startScan(it) }
    }

    private fun canScan(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            PermissionUtils.hasPermission(context, Manifest.permission.BLUETOOTH_SCAN)
}
