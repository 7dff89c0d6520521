/*
 * Delegates to the service's platform command collection, suspending until it completes.
 */
package app.codesync

import com.solbeno.presentation.services.AppService

internal suspend fun syncJob(service: AppService) {
    service.collectPlatformCommands()
}
