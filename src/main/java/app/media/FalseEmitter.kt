/*
 * Cold flow that emits false once to each collector, then completes.
 */
package app.media

import kotlinx.coroutines.flow.flow

val FalseEmitter = flow { emit(false) }
