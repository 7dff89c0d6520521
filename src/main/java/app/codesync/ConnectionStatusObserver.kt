/*
 * Tracks the socket service's connection status, storing each distinct value on the service and
 * sending it over OCPP as network data.
 */
package app.codesync

import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun connectionStatusObserver(service: AppService) {
    service.socketService.connectionStatus.distinctUntilChanged().collect { status ->
        service.updateConnectionStatus(status)
        service.sendOcppData(SendOcppTypes.NETWORK, status)
    }
}
