package app.context

import kotlinx.coroutines.ThreadContextElement

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Takes the current [ContextState] when a coroutine resumes and closes it when the coroutine suspends. */
class ContextStateElement(
    val state: ContextStateKey,
) : AbstractCoroutineContextElement(Key),
    ThreadContextElement<ContextState> {
    companion object {
        @JvmField
        val Key = ContextStateKey()
    }

    /**
     * The value returned here is handed back as oldState to restoreThreadContext when this
     * coroutine suspends or completes on the thread.
     */
    override fun updateThreadContext(context: CoroutineContext): ContextState = ContextStateKey.current

    override fun restoreThreadContext(
        context: CoroutineContext,
        oldState: ContextState,
    ) {
        // Closes the state taken on resume, so each resume's state is closed once.
        oldState.close()
    }
}
