/*
 * Delegates to the service's AR action collection, suspending until it completes.
 */
package app.codesync

import com.solbeno.presentation.services.AppService

internal suspend fun startupJob(service: AppService) {
    service.collectArActions()
}
