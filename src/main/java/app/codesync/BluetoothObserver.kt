/*
 * Passes each change in Bluetooth status to the service state and then to the OCPP sender;
 * repeated equal statuses are skipped.
 */
package app.codesync

import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun bluetoothObserver(service: AppService) {
    service.bluetoothBroadcast.state.distinctUntilChanged().collect { status ->
        service.updateBluetoothStatus(status)
        service.sendOcppData(SendOcppTypes.BLUETOOTH, status)
    }
}
