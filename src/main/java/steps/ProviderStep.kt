package steps

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture

/** The step of a camera provider's set-up that waits for [runtime]'s initialisation (kind 14). */
class ProviderStep(@JvmField val runtime: camera.CameraRuntime, @JvmField val kind: Int) : AsyncFunction<Any?, Any?> {
    override fun apply(input: Any?): ListenableFuture<Any?> = runtime.initFuture()
}
