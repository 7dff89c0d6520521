package app.settings

import android.content.Intent
import com.solbeno.presentation.MainActivity
import kotlinx.coroutines.delay

class LaunchMainActivityJob(
    private val fragment: SettingsFragment
) {
    suspend operator fun invoke() {
        // Cancelling the calling coroutine during this wait means no activity is started.
        delay(300)
        // Launch MainActivity
        val intent = Intent(fragment.context, MainActivity::class.java)

        // Start it in a new task, clearing the existing one
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK

        // A detached fragment has no context, so nothing is started.
        fragment.context?.startActivity(intent)
    }
}
