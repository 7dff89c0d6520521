/*
 * Records each distinct connection event as the service's connection type, then reports it over
 * OCPP as connection data.
 */
package app.codesync

import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun connectionObserver(service: AppService) {
    service.connection.events.distinctUntilChanged().collect { status ->
        service.updateConnectionType(status)
        service.sendOcppData(SendOcppTypes.CONNECTION, status)
    }
}
