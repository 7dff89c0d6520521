package http

import app.runtime.ImageOutputOptions
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.Executor

/** Adapts a Retrofit call for a response type. */
interface CallConverter {
    fun getType(): Type
    fun wrapExecutor(call: ConvertingCall): Any
}

/** A Retrofit call that can turn a raw OkHttp response into its typed response. */
interface ConvertingCall : retrofit2.Call<Any?> {
    fun parseResponse(response: okhttp3.Response): retrofit2.Response<Any?>
}

/** A Retrofit call whose callbacks run on [callbackExecutor]. */
class ExecutorBoundCall(@JvmField val callbackExecutor: Executor, @JvmField val delegate: ConvertingCall) :
    retrofit2.Call<Any?> by delegate

/** The callback of a Retrofit call. */
typealias ResponseCallback = retrofit2.Callback<Any?>

/**
 * Hands the outcome of a call to [callback] (on the callback executor): kind 1 a failure
 * ([payload] is the Throwable), kind 0 a response (a cancelled call reports "Canceled" instead).
 */
class CallbackDispatch(
    @JvmField val owner: ImageOutputOptions,
    @JvmField val callback: ResponseCallback,
    @JvmField val payload: Any?,
    @JvmField val kind: Int,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val call = owner.compatImpl as ExecutorBoundCall
        if (kind == 1) {
            callback.onFailure(call, payload as Throwable)
        } else if (call.delegate.isCanceled) {
            callback.onFailure(call, IOException("Canceled"))
        } else {
            callback.onResponse(call, payload as retrofit2.Response<Any?>)
        }
    }
}

/** Throwable checks. */
object Throwables {
    /** Rethrows errors the program can't go on after. */
    @JvmStatic
    fun throwIfFatal(t: Throwable) {
        if (t is VirtualMachineError || t is ThreadDeath || t is LinkageError) throw t
    }
}
