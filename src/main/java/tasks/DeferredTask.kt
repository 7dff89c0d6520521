package tasks

import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * Camera work that completes a completer: kind 0 initialises a GL processor's renderer (processor,
 * config, completer), 17 lights the screen flash (controller, state, completer), 18 starts focus and
 * metering (control, completer, action).
 */
class DeferredTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int = 0,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> (first as processing.GlProcessor).initRenderer(second, third as CallbackToFutureAdapter.Completer<Any?>)
            17 -> (first as camera2.FlashController).startScreenFlash(second, third as CallbackToFutureAdapter.Completer<Any?>)
            else -> (first as camera2.FocusController).startFocusAndMetering(
                second as CallbackToFutureAdapter.Completer<Any?>, third as camera.FocusAction
            )
        }
    }
}
