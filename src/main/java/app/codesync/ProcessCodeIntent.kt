/*
 * Reads the "code-id" string extra from an Intent and, only when it is present, has the code
 * service process that id.
 */
package app.codesync

import android.content.Intent
import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.processCodeIntent(intent: Intent, appService: AppService) {
    val id = intent.getStringExtra("code-id")
    id?.let {
        val codeService = appService.codeService.get()
        codeService.processCode(id)
    }
}
