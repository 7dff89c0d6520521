package app.collect

import app.capture.SynFormsViewModel
import app.capture.synFormsRefreshCoroutine
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector shared by screens; kind picks what each value does to target.
 * 23: a step of the form upload (SynFormsViewModel): the completed forms are read again. 24: a platform
 * command reached the chat list (ChatSource): the chats are read again.
 */
class CommandStateCollector(private val target: Any?, private val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            23 -> synFormsRefreshCoroutine(target as SynFormsViewModel)
            // 24: a platform command reached the chat list (app.chat.ChatSource): the chats are read again.
            24 -> (target as app.chat.ChatSource).refresh()
            else -> throw IllegalStateException("CommandStateCollector kind $kind has no handler")
        }
    }
}
