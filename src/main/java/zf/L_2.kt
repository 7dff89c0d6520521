package zf

import Af.FileAccess
import Af.g_2
import java.io.FileNotFoundException
import okio.FileMetadata
import okio.ForwardingFileSystem
import okio.Path
import okio.Source
import okio.openZip

/**
 * The files of the zip at zipPath, read through files; only the entries of index are visible
 * (index keeps the kept entries by path).
 */
class L_2(zipPath: Path, files: FileAccess, private val index: Map<Path, g_2>) :
    ForwardingFileSystem(files.fileSystem.openZip(zipPath)) {

    private fun hidden(path: Path): Boolean {
        val entry = index[path]
        return entry == null && index.keys.none { it.toString().startsWith(path.toString().trimEnd('/') + "/") }
    }

    override fun metadataOrNull(path: Path): FileMetadata? = if (hidden(path)) null else super.metadataOrNull(path)

    override fun list(dir: Path): List<Path> = super.list(dir).filterNot { hidden(it) }

    override fun listOrNull(dir: Path): List<Path>? = super.listOrNull(dir)?.filterNot { hidden(it) }

    override fun source(file: Path): Source {
        if (hidden(file)) throw FileNotFoundException("no such file: $file")
        return super.source(file)
    }
}
