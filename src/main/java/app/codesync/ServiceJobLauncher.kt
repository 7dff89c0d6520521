/*
 * Starts the form cleanup loop in the form sync manager's coroutine scope.
 */
package app.codesync

import app.worker.FormCleanupLoop
import app.worker.FormSyncManager
import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.launch

class ServiceJobLauncher(private val service: AppService) {
    /**
     * This call does not suspend: launch returns at once, and the loop's lifetime follows that
     * scope, not this call.
     */
    fun run() {
        val formSyncManager = service.getSynFormsService() as FormSyncManager
        formSyncManager.scope.launch { FormCleanupLoop(formSyncManager).run() }
    }
}
