package app.codesync

import com.solbeno.presentation.services.AppService

/**
 * Starts the Ktor client of the socket service.
 */
internal suspend fun ktorClientStarter(service: AppService) {
    // Only delegates to the socket service and finishes when startKtorClient finishes.
    service.socketService.startKtorClient()
}
