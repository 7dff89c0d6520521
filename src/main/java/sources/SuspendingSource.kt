package sources

import streams.DataBuffer

/** A source read by suspending: up to byteCount bytes into sink, -1 at the end. */
interface SuspendingSource {
    suspend fun readWithLimit(sink: DataBuffer, byteCount: Long): Long
}
