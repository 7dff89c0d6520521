package app.http

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope that carries the sender it was created with.
 */
class SenderScope(val httpSendSender: app.pipeline.Z_2, override val coroutineContext: CoroutineContext) : CoroutineScope
