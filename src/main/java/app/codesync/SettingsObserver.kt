package app.codesync

import com.solbeno.presentation.services.AppService

/**
 * Collects the change flow of the service preferences.
 */
internal suspend fun settingsObserver(service: AppService) {
    // The empty collector keeps the flow active while ignoring every change.
    service.preferences.changes().collect { }
}
