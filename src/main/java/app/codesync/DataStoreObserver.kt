/*
 * Keeps the preferences DataStore flow collected, discarding each emitted value.
 */
package app.codesync

import app.logging.Logger
import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal suspend fun dataStoreObserver(service: AppService) {
    // Monitor DataStore updates and react to them
    val preferences = service.preferences
    // Only building the flow is guarded: a failure is logged, and an empty flow, which completes
    // at once, replaces it.
    val preferenceFlow = try {
        preferences.dataStore.data
            .map { it }
    } catch (e: Exception) {
        Logger.logException(e)
        flow { }
    }

    preferenceFlow.collect { }
}
