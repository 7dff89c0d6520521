/*
 * Gets the code service from AppService and calls its fetchCodes.
 */
package app.codesync

import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.prefetchCodes(appService: AppService) {
    val codeService = appService.codeService.get()
    codeService.fetchCodes()
}
