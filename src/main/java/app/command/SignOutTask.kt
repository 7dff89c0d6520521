package app.command

import app.settings.ClearCacheTask
import com.amplifyframework.kotlin.core.Amplify
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Signs the user out: ends the sign-in session, empties every table and deletes the app's files
 * and settings (ClearCacheTask). [onError] runs when a step fails.
 */
class SignOutTask(
    private val viewModel: SignOutViewModel,
    private val clearCache: ClearCacheTask,
    private val onError: () -> Unit,
) {
    suspend operator fun invoke() {
        try {
            withContext(viewModel.dispatcher.io) {
                Amplify.Auth.signOut()
                viewModel.database.clearAllTables()
            }
            clearCache()
        } catch (e: Exception) {
            Logger.error(e, "Sign-out failed")
            onError()
        }
    }
}
