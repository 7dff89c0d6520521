package app.tracing

import kotlin.coroutines.CoroutineContext

/** Key under which a coroutine context holds its [TraceSpanContextElement]. */
class TraceSink : CoroutineContext.Key<TraceSpanContextElement> {
    companion object {
        @JvmField
        val DEFAULT = TraceSink()
    }
}
