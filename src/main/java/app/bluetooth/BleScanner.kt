/*
 * Turns BLE scan results into BleBeacon values. startScan gets the BluetoothManager from the given
 * service, stops any scan this object already runs, and starts a new scan with itself as the
 * callback. Each onScanResult hex-encodes the raw advertisement and parses an SOS flag, a
 * little-endian voltage and an RSSI-based distance. It then emits the beacon on readings and keeps
 * the strongest reading in strongest.
 */
package app.bluetooth

import app.model.BeaconReading
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.math.pow

public class BleScanner : ScanCallback(), CreateRecordContinuation {

    @JvmField
    public var bluetoothManager: BluetoothManager? = null
    public lateinit var settings: ScanSettings

    /**
     * A replay of one lets a collector that subscribes late still get the last beacon. The result
     * of tryEmit is not checked, so a rejected emission is dropped.
     */
    @JvmField
    public val readings: MutableSharedFlow<BleBeacon> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 0,
    )

    /**
     * An empty MAC and an RSSI of 0 act as the unset marker that onScanResult checks before
     * comparing strengths.
     */
    @JvmField
    public var strongest: BeaconReading = BeaconReading(
        "",
        0,
        0.0,
    )

    public fun startScan(service: AppService): Unit {
        // Stopping the scan for this same callback first keeps a repeated startScan from leaving
        // two scans registered.
        if (bluetoothManager?.adapter?.isEnabled == true) {
            bluetoothManager?.adapter
                ?.bluetoothLeScanner
                ?.stopScan(
                    this,
                )
        }
        bluetoothManager = null
        bluetoothManager = service.getSystemService(Context.BLUETOOTH_SERVICE)
                as BluetoothManager

        // Settings are built only once, so settings assigned earlier are kept and reused.
        if (!::settings.isInitialized) {
            settings = ScanSettings.Builder()
                .setScanMode(
                    ScanSettings.SCAN_MODE_BALANCED,
                )
                .build()
        }

        if (
            bluetoothManager?.adapter?.isEnabled == true
        ) {
            val filter: ScanFilter = ScanFilter.Builder()
                .setDeviceName(null)
                .build()
            bluetoothManager?.adapter
                ?.bluetoothLeScanner
                ?.startScan(
                    listOf(filter),
                    settings,
                    this,
                )
        }
    }

    override fun onScanResult(
        settings: Int,
        result: ScanResult?,
    ) {
        super.onScanResult(
            settings,
            result,
        )
        if (result == null) return
        val device: BluetoothDevice = result.device ?: return
        val address: String = device.address
        val raw: String = address.replace(":", "")
        val bytes: ByteArray? = result.scanRecord?.bytes

        // At least 29 bytes give 58 hex characters, which keeps substring(54, 58) for the voltage
        // in range.
        if (bytes != null && bytes.size >= 29) {
            val data: String = bytes.joinToString("") { "%02X".format(it) }
            val rssi: Int = result.rssi
            // Hex characters 18 to 20 cover byte 9 and the high half of byte 10 of the record.
            val sos: Boolean = data.substring(18, 21) == "80B"
            val voltageHex: String = data.substring(54, 58)
            val distance: Double = rssi.run {
                // RSSI 0 yields -1.0. RSSI -30 gives ratio 0.508 and a distance of about 0.0012.
                // RSSI -59 gives ratio 1.0 and a distance of 0.89976 + 0.111 ≈ 1.011. RSSI -80
                // gives ratio 1.356 and a distance of about 9.5.
                if (this == 0) {
                    -1.0
                } else {
                    val ratio: Double = this * 1.0 / -59

                    var distance: Double = 0.0

                    try {
                        distance = if (ratio < 1.0) {
                            ratio.pow(10.0)
                        } else {
                            ratio.pow(7.7095) * 0.89976 + 0.111
                        }
                    } catch (e: Exception) {
                    }
                    distance
                }
            }

            // Only records whose hex starts with this prefix produce a beacon or update strongest;
            // all other records are ignored.
            if (data.startsWith("0201061AFF")) {
                if (voltageHex.length % 2 != 0) {
                    throw IllegalArgumentException("El string hex debe tener una longitud par")
                }
                // The voltage bytes are stored little-endian.
                val voltageBytes: ByteArray = voltageHex.chunked(2)
                    .map { it.toInt(16).toByte() }
                    .toByteArray()
                    .reversedArray()
                // Example: record bytes B8 0B reverse to 0B B8, which read as 3000 and become a
                // voltage of 3.0 after the division by 1000.
                val voltage: Int = voltageBytes.joinToString("") { "%02x".format(it) }
                    .uppercase()
                    .toInt(16)

                BleBeacon(
                    rssi = rssi,
                    mac = raw,
                    distance = distance,
                    voltage = voltage / 1000f,
                    sos = sos,
                )
                    .run {
                        readings.tryEmit(this)
                    }
                when {
                    (strongest.rssi as Number).toInt() == 0 -> {
                        strongest = BeaconReading(
                            raw,
                            rssi,
                            distance,
                        )
                    }

                    rssi > (strongest.rssi as Number).toInt() -> {
                        strongest = BeaconReading(
                            raw,
                            rssi,
                            distance,
                        )
                    }
                }
            }
        }
    }

    private companion object {
        init {
            // Builds the hex alphabet once; the array is not kept.
            "0123456789ABCDEF".toCharArray()
        }
    }
}
