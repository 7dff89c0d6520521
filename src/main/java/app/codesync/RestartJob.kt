/*
 * Suspends while the service's SOS handling runs, returning when it returns.
 */
package app.codesync

import com.solbeno.presentation.services.AppService

internal suspend fun restartJob(service: AppService) {
    service.handleSos()
}
