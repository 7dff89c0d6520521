/*
 * Deletes the chat with the given id through the search fragment's view model when a dialog button
 * is clicked, then dismisses the dialog.
 */
package app.chats.ui

import android.content.DialogInterface

internal class ChatDeleteClickListener(
    private val fragment: SearchFragment,
    private val chatId: String,
) : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int,
    ) {
        fragment.viewModel.deleteChat(chatId)
        di.dismiss()
    }
}
