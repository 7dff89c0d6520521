package app.adapter

import kotlinx.coroutines.flow.FlowCollector
import notification.PlatformCommandAction

/**
 * Passes on the platform commands that change the chats (kind 5: the user list SLUS and the
 * messages MSJINDV) to [downstream].
 */
class ChatListCommandCollector(
    private val downstream: FlowCollector<PlatformCommandAction>,
    private val kind: Int,
) : FlowCollector<PlatformCommandAction> {
    override suspend fun emit(value: PlatformCommandAction) {
        if (value.command == "SLUS" || value.command == "MSJINDV") downstream.emit(value)
    }
}
