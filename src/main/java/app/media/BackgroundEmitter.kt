/*
 * Cold flow that emits the single string "Background" to each collector.
 */
package app.media

import kotlinx.coroutines.flow.flow

val BackgroundEmitter = flow { emit("Background") }
