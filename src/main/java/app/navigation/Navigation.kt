package app.navigation

import app.codesync.EventDispatcher
import polling.BackgroundPollingController

/** Tells the running background service the app state of the screens. */
object Navigation {
    /**
     * [appState] is "Foreground" or "Background": the service's location mode follows it
     * (continuous updates in the foreground). Without a running service nothing happens.
     */
    @JvmStatic
    suspend fun reportAppState(activity: NavigationActivity, appState: String) {
        val service = BackgroundPollingController.appServiceInstance ?: return
        EventDispatcher(service, APP_STATE).emit(appState)
    }

    /** The collector kind that takes the app state as the service's location mode. */
    private const val APP_STATE = 11
}
