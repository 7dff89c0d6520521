/*
 * Delegates to the service's shake event collection and suspends until it returns.
 */
package app.codesync

import com.solbeno.presentation.services.AppService

internal suspend fun serviceRefreshJob(service: AppService) {
    service.collectShakeEvents()
}
