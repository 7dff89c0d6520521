package app.media

import kotlinx.coroutines.flow.flow

/**
 * Cold flow: every collector gets the single value 0, then completion.
 */
val ZeroEmitter = flow { emit(value = 0) }
