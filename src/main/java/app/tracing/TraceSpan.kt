package app.tracing

import aws.smithy.kotlin.runtime.telemetry.trace.Tracer

/**
 * Every span uses TraceSink.DEFAULT, read once when the span is constructed.
 */
class TraceSpan : Span {
    val sink: TraceSink

    init {
        // loads the tracer's companion before the default sink is read
        Tracer.Companion.javaClass
        sink = TraceSink.DEFAULT
    }

    fun recordStatus(status: SpanStatus) {
    }

    override fun close() {
    }
}
