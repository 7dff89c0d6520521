/*
 * Turns BLE scanning on, then keeps the service's device list current and reports each newly seen
 * device over OCPP.
 */
package app.codesync

import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Enables BLE scanning and collects the distinct BLE readings.
 */
internal suspend fun bleStateObserver(service: AppService) {
    service.updateBleScanning(true)
    service.bleService.readings.distinctUntilChanged().collect { scan ->
        service.updateBleDevices(scan.devices)
        // Only new devices are sent, one message per device.
        for (device in scan.new) {
            service.sendOcppData(SendOcppTypes.BLE, device)
        }
    }
}
