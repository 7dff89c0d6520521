package app.tracing

/** A unit of traced work; closing it ends it. */
interface Span {
    fun close()
}
