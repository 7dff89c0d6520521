package app.settings

import android.content.Context
import android.content.Intent
import com.solbeno.presentation.ui.auth.AuthActivity
import kotlinx.coroutines.withContext

/**
 * The last step of signing out, once the data is gone: the sign-in screen opens as a new task and
 * the main screen closes.
 */
class CameraPreviewListener(
    private val context: Context,
    private val fragment: SettingsFragment
) {
    suspend operator fun invoke() {
        withContext(fragment.dispatcher.main) {
            val intent = Intent(context, AuthActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
            fragment.activity?.finish()
        }
    }
}
