package adapters

import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture

/** An asynchronous step that hands its input on to the step it wraps ([target]). */
class StepAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : AsyncFunction<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): ListenableFuture<Any?> = (target as AsyncFunction<Any?, Any?>).apply(input)
}
