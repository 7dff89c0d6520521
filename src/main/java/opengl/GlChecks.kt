package opengl

import java.util.concurrent.atomic.AtomicBoolean

/** The input formats of the GL renderer. */
enum class InputFormat { DEFAULT, YUV }

/** State checks of the GL renderer. */
object GlChecks {
    /** The renderer's state must be [expected] (initialised or not). */
    @JvmStatic
    fun checkInitState(state: AtomicBoolean, expected: Boolean) {
        check(state.get() == expected) { if (expected) "OpenGlRenderer is not initialized" else "OpenGlRenderer is already initialized" }
    }

    /** The caller must be on the renderer's GL thread. */
    @JvmStatic
    fun checkGlThread(thread: Thread) {
        check(Thread.currentThread() === thread) { "Method call must be called on the GL thread." }
    }
}
