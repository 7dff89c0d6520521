package app.tasks

import java.io.IOException
import okio.Buffer
import okio.ForwardingSource
import okio.Source

/** Reads through [delegate]; a read failure is recorded on [body] (its listener) and thrown on. */
class ExceptionCatchingSource(private val body: CountingResponseBody, delegate: Source) : ForwardingSource(delegate) {
    override fun read(sink: Buffer, byteCount: Long): Long {
        try {
            return super.read(sink, byteCount)
        } catch (e: IOException) {
            body.listener = e
            throw e
        }
    }
}
