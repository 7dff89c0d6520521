package app.tasks

import app.http.values.AttributeMap
import okio.Buffer
import okio.ForwardingSource
import okio.Source

/** Reads through [delegate] and adds every read byte count to [counter]. */
class CountingSource(delegate: Source, val counter: ByteCounter, val listener: AttributeMap?) : ForwardingSource(delegate) {
    override fun read(sink: Buffer, byteCount: Long): Long {
        val read = super.read(sink, byteCount)
        if (read > 0L) {
            counter.add(read)
        }
        return read
    }
}
