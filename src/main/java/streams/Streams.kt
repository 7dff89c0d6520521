package streams

import okio.Buffer

/** A byte buffer. */
class DataBuffer {
    @JvmField
    val backing = Buffer()

    /** Moves up to [byteCount] bytes into [sink]; -1 when empty. */
    fun readTo(sink: DataBuffer, byteCount: Long): Long = backing.read(sink.backing, byteCount)
}

/** A readable source that can tell it is exhausted and be cancelled. */
interface CancellableSource : sources.SuspendingSource {
    fun exhausted(): Boolean
    fun cancel(): Boolean
}
