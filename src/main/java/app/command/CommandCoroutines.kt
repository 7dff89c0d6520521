package app.command

import app.main.ActionInvoker
import kotlinx.coroutines.CoroutineScope

/*
 * The home screen's commands, each run as a coroutine body in the view model's scope.
 */

/** The SOS button: the SOS after the configured delay, then the button's action. */
class ActionCoroutine(
    private val model: SosViewModel,
    private val action: ActionInvoker,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.sosStatusPollCoroutine(action)
}

/** The location-sharing dialog's answer: COMPUBI with [share]. */
class SosStatusPollCoroutine(
    private val model: SosViewModel,
    private val share: Boolean,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.compubiCommandCoroutine(share)
}

/** The home dialog's action that runs in the view model's scope: [block] with that scope. */
class RemoteCommandCoroutine(
    @Suppress("UNUSED_PARAMETER") model: SosViewModel,
    private val block: suspend (CoroutineScope) -> Unit,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = block(scope)
}

/** Keeps the view model's connectionState up to date with the socket's status. */
class CollectConnectionStatus(
    private val model: SosViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.connectionState.value = model.socketService.socketConnectionStatus
        model.socketService.connectionStatus.collect { model.connectionState.value = it }
    }
}
