package stream

import io.ktor.utils.io.core.writeText

/** The byte sink a request's head is written to (kotlinx-io's Sink). */
typealias BodySink = kotlinx.io.Sink

/** Writes text into a [BodySink] (Ktor's writeText, UTF-8). */
object BodyWriter {
    @JvmStatic
    fun write(sink: BodySink, text: String) = sink.writeText(text)
}
