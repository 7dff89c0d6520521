/*
 * Wraps another response body, forwarding its length and type, in a mode fixed by the constructor
 * used. Mode 1 wraps the delegate's source in a counting source with the counter and listener.
 * Mode 0 builds a single buffered exception-catching source over the delegate at construction and
 * serves it from then on.
 */
package app.tasks

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer
import app.http.values.AttributeMap

class CountingResponseBody : ResponseBody {
    constructor(
        delegate: ResponseBody,
        counter: ByteCounter,
        listener: AttributeMap?,
    ) : super() {
        this.mode = 1
        this.delegate = delegate
        this.counter = counter
        this.listener = listener
    }

    val mode: Int
    val delegate: ResponseBody

    // Mode 1: the byte counter; mode 0: the buffered source that records read failures.
    val counter: Any?

    // Mode 1: the progress listener; mode 0: the failure recorded while reading.
    var listener: Any? = null

    override fun contentLength() = delegate.contentLength()
    override fun contentType(): MediaType? = delegate.contentType()

    /**
     * Mode 0 closes the delegate directly; mode 1 uses ResponseBody's own close.
     */
    override fun close() {
        if (mode == 0) delegate.close() else super.close()
    }

    /**
     * Mode 0 returns the same buffered source on every call, while mode 1 builds a new counting
     * wrapper each time.
     */
    override fun source(): BufferedSource =
        if (mode == 0) counter as BufferedSource else CountingSource(delegate.source(), counter as ByteCounter, listener as AttributeMap?).buffer()

    constructor(delegate: ResponseBody) : super() {
        this.mode = 0
        this.delegate = delegate
        this.counter = ExceptionCatchingSource(this, delegate.source()).buffer()
    }
}
