/*
 * Forwards each battery status change to the service's state, its DataStore and the OCPP sender,
 * in that order.
 */
package app.codesync

import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun batteryObserver(service: AppService) {
    // Consecutive equal statuses are dropped, so nothing repeats.
    service.batteryBroadcast.state.distinctUntilChanged().collect { status ->
        service.updateBatteryStatus(status)
        service.updateBatteryLevel(status.batteryLevel)
        service.writeBatteryStatusToDataStore(status)
        service.sendOcppData(SendOcppTypes.BATTERY, status)
    }
}
