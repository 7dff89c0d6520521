/*
 * Suspends in the service's location update collection until that call returns.
 */
package app.codesync

import com.solbeno.presentation.services.AppService

internal suspend fun cleanupJob(service: AppService) {
    service.collectLocationUpdates()
}
