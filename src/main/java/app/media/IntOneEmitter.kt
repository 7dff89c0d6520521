/*
 * Cold flow that emits the integer 1 once per collection.
 */
package app.media

import kotlinx.coroutines.flow.flow

val IntOneEmitter = flow { emit(1) }
