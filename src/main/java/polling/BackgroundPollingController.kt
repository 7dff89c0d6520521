package polling

import com.solbeno.presentation.services.AppService

/**
 * The running background service, for the parts that outlive a call into it: the app-state
 * reports of the screens and background polling ([appServiceInstance]) and the BLE scanner
 * ([bleAppServiceInstance]). Both are null while no service runs.
 */
object BackgroundPollingController {
    @JvmStatic
    @Volatile
    var appServiceInstance: AppService? = null

    @JvmStatic
    @Volatile
    var bleAppServiceInstance: AppService? = null
}
