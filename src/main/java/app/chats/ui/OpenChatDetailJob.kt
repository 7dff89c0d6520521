package app.chats.ui

import androidx.fragment.app.DialogFragment
import app.navigation.navigate
import app.ui.util.awaitDialogDismissed
import app.ui.util.findChildFragment
import com.solbeno.presentation.MainActivity

/**
 * Waits on the "ChatUsers" dialog, then navigates to the chat-detail screen for
 * the given [chatId]/[userId]. Does nothing if the dialog is not found.
 */
internal suspend fun SearchFragment.openChatDetail(
    hostActivity: MainActivity,
    chatId: String,
    userId: String,
    username: String
) {
    // The tag must match the one used when showing ChatUsersDialog; without that dialog, nothing
    // navigates.
    val dialog = findChildFragment("ChatUsers") as DialogFragment? ?: return
    dialog.awaitDialogDismissed()
    // Runs only after the dialog has been dismissed.
    hostActivity.navigate("ChatDetailView", false, listOf(chatId, userId, username))
}
