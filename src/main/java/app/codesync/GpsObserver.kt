/*
 * Stores each distinct GPS status on the service and then reports it over OCPP as GPS data.
 */
package app.codesync

import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun gpsObserver(service: AppService) {
    service.gpsBroadcast.state.distinctUntilChanged().collect { status ->
        service.updateGpsStatus(status)
        service.sendOcppData(SendOcppTypes.GPS, status)
    }
}
