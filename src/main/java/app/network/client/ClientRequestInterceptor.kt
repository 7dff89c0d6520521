/*
 * Suspending two-argument function whose kind picks one of five branches. Kind 0 rethrows pipeline
 * failures after passing xd.a_2.d through the client's Q. Kind 1 turns a request body into content
 * and adds a default Accept header. Kind 2 rebuilds a response once per call. Kind 3 passes the
 * pipeline's a to a captured suspend function. Any other kind logs a read error and emits a
 * fallback value to a flow collector. Kinds 0 and 3 cast captured, so they need the primary
 * constructor.
 */
package app.network.client

import Id.f_2
import Nb.DelegatingInvoker
import android.util.Log
import io.ktor.utils.io.p_2
import java.io.InputStream
import app.network.client.d_2
import kotlinx.coroutines.flow.FlowCollector

class ClientRequestInterceptor(
    private val captured: Any?,
    private val kind: Int
) : suspend (Any, Any?) -> Unit {

    /**
     * Leaves captured null, so it fits only the kinds that never read it: 1, 2 and the default
     * branch.
     */
    constructor(kind: Int) : this(null, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(context: Any, subject: Any?) {
        when (kind) {
            0 -> {
                val pipeline = context as f_2<Any, Any>
                // Proceeds down the pipeline; any throwable is reported and then rethrown
                // unchanged, so callers still see the original failure.
                try {
                    pipeline.f()
                } catch (cause: Throwable) {
                    // Report the failure to the client's monitor, then rethrow
                    val monitor = (captured as d_2).Q
                    val definition = xd.a_2.d
                    (pipeline.a as ld.b_2).g()
                    androidx.activity.e_2.t((monitor.a_3 as Fd.a_2).a(definition))
                    throw cause
                }
            }
            1 -> {
                val pipeline = context as f_2<Any, Any>
                val body = subject
                val builder = pipeline.a as vd.c_2
                val headers = builder.c
                if (headers.i("Accept") == null) {
                    builder.c.d("Accept", "*/*")
                }
                val contentType = Z4.b_2.c(builder)
                // Strings, byte arrays, p_2 values and input streams are wrapped; an existing
                // Cd.d_2 passes through as is; any other body gives null and leaves the request
                // untouched.
                val content: Cd.d_2? = when (body) {
                    is String -> Cd.e_2(body, contentType ?: zd.d_2.a)
                    is ByteArray -> pd.h_2(contentType, body)
                    is p_2 -> pd.i_2(pipeline, contentType, body)
                    is Cd.d_2 -> body
                    else -> if (body is InputStream) {
                        pd.i_2(builder, contentType, body)
                    } else {
                        null
                    }
                }
                // Only content with a non-null b() replaces the body: the old Content-Type header
                // is dropped, the transform is logged with builder.a and the body's class, and the
                // pipeline proceeds with the new content.
                if (content?.b() != null) {
                    builder.c.b.remove("Content-Type")
                    pd.l_2.a.j(
                        "Transformed with default transformers request body for " + builder.a +
                            " from " + body!!::class
                    )
                    pipeline.g(content)
                }
            }
            2 -> {
                val pipeline = context as f_2<Any, Any>
                val response = subject as wd.b_2
                val attributes = response.b().e()
                val key = pd.o_2.a
                // Only save the response body once per call
                if (!attributes.c().containsKey(key)) {
                    // Builds an sd.a_2 copy around the response channel wrapped by rd.d_2 and
                    // DelegatingInvoker, reusing call.f(), call.g() and its headers.
                    val channel = response.d()
                    val alvoLio = rd.d_2(channel)
                    val call = response.b()
                    val invoker = DelegatingInvoker(alvoLio, 19)
                    val responseHeaders = call.g().getHeaders()
                    val client = call.a
                    val savedCall = sd.a_2(client)
                    savedCall.b = ld.e_2(savedCall, call.f())
                    savedCall.c = sd.b_2(savedCall, invoker, call.g(), responseHeaders)
                    savedCall.e().e(pd.o_2.b, Unit)
                    // The pipeline continues with the copy's g() in place of the original
                    // response.
                    pipeline.g(savedCall.g())
                }
            }
            3 -> {
                val pipeline = context as f_2<Any, Any>
                (captured as suspend (Any) -> Unit).invoke(pipeline.a)
            }
            else -> {
                val collector = context as FlowCollector<Any?>
                Log.e("FirebaseSessionsRepo", "Error reading stored session data.", subject as Throwable)
                // After logging, emits K0.b_2 built with true to the collector.
                collector.emit(K0.b_2(true))
            }
        }
    }
}
