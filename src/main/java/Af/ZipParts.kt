package Af

import java.io.Closeable
import java.io.IOException
import okio.FileHandle
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import okio.Source
import zf.b_2 as LeReader

/**
 * The file systems the class loader's resources come from: c is the class loader, d the system's
 * own file system (from which the zip files are read).
 */
class f_2(@JvmField val c: ClassLoader, @JvmField val d: FileAccess = FileAccess(FileSystem.SYSTEM)) {
    companion object {
        /** The root of a zip file's tree. */
        @JvmField
        val f: Path = "/".toPath()
    }
}

/** Read access to the files of a file system. */
class FileAccess(@JvmField val fileSystem: FileSystem) {
    /** Opens path for reading by offset. */
    fun a(path: Path): FileRead = FileRead(fileSystem.openReadOnly(path))
}

/** An open file read by offset. */
class FileRead(private val handle: FileHandle) : Closeable {
    /** The file's size in bytes. */
    fun a(): Long = handle.size()

    /** The file's bytes from offset on. */
    fun e(offset: Long): Source = handle.source(offset)

    override fun close() = handle.close()
}

/** A zip file's end-of-central-directory record: entry count (b) and central directory offset (c). */
class d_2(@JvmField val b: Long, @JvmField val c: Long, @JvmField val commentLength: Int)

/** One entry of a zip file's central directory: its path (a) and its local header offset (h). */
class g_2(
    @JvmField val a: Path,
    @JvmField val isDirectory: Boolean,
    @JvmField val comment: String,
    @JvmField val crc: Long,
    @JvmField val compressedSize: Long,
    @JvmField val size: Long,
    @JvmField val compressionMethod: Int,
    @JvmField val h: Long,
)

/** Zip record helpers. */
object b_2 {
    /** value as 0x-prefixed hexadecimal. */
    @JvmStatic
    fun c(value: Int): String = "0x" + Integer.toHexString(value)

    /** Reads one central directory entry. */
    @JvmStatic
    fun d(reader: LeReader): g_2 {
        val signature = reader.k()
        if (signature != CENTRAL_FILE_HEADER) {
            throw IOException("bad zip: expected ${c(CENTRAL_FILE_HEADER)} but was ${c(signature)}")
        }
        reader.skip(4)
        val bitFlag = reader.t().toInt() and 0xffff
        if (bitFlag and 1 != 0) throw IOException("unsupported zip: general purpose bit flag=${c(bitFlag)}")
        val compressionMethod = reader.t().toInt() and 0xffff
        reader.skip(4)
        val crc = reader.k().toLong() and 0xffffffffL
        var compressedSize = reader.k().toLong() and 0xffffffffL
        var size = reader.k().toLong() and 0xffffffffL
        val nameSize = reader.t().toInt() and 0xffff
        val extraSize = reader.t().toInt() and 0xffff
        val commentSize = reader.t().toInt() and 0xffff
        reader.skip(8)
        var offset = reader.k().toLong() and 0xffffffffL
        val name = reader.G(nameSize.toLong())
        if ('\u0000' in name) throw IOException("bad zip: filename contains 0x00")
        // Zip64 keeps the sizes and the offset that overflowed 32 bits in extra field 0x0001.
        var remaining = extraSize.toLong()
        while (remaining > 0) {
            val headerId = reader.t().toInt() and 0xffff
            val dataSize = (reader.t().toInt() and 0xffff).toLong()
            remaining -= 4 + dataSize
            if (headerId == 0x0001) {
                var read = 0L
                if (size == MAX_32) { size = reader.q(); read += 8 }
                if (compressedSize == MAX_32) { compressedSize = reader.q(); read += 8 }
                if (offset == MAX_32) { offset = reader.q(); read += 8 }
                reader.skip(dataSize - read)
            } else {
                reader.skip(dataSize)
            }
        }
        val comment = reader.G(commentSize.toLong())
        return g_2(f_2.f / name, name.endsWith("/"), comment, crc, compressedSize, size, compressionMethod, offset)
    }

    /** The entries by path. */
    @JvmStatic
    fun b(entries: List<g_2>): Map<Path, g_2> = entries.associateBy { it.a }

    private const val CENTRAL_FILE_HEADER = 0x02014b50
    private const val MAX_32 = 0xffffffffL
}
