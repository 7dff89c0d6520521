package zf

import java.io.Closeable
import okio.BufferedSource
import okio.Source
import okio.buffer

/**
 * A little-endian reader over a source, as the zip reader reads records.
 */
class b_2(private val source: BufferedSource) : Closeable {
    /** A 32-bit little-endian int. */
    fun k(): Int = source.readIntLe()

    /** A 16-bit little-endian short. */
    fun t(): Short = source.readShortLe()

    /** A 64-bit little-endian long. */
    fun q(): Long = source.readLongLe()

    fun skip(byteCount: Long) = source.skip(byteCount)

    /** byteCount bytes as UTF-8 text. */
    fun G(byteCount: Long): String = source.readUtf8(byteCount)

    override fun close() = source.close()

    companion object {
        /** A buffered reader of source. */
        @JvmStatic
        fun c(source: Source): b_2 = b_2(source.buffer())
    }
}
