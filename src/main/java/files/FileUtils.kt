package files

import java.io.File

/** File checks of the home screen. */
object FileUtils {
    /** A directory the app can write to: it exists (or can be made) and is writable. */
    @JvmStatic
    fun isUsable(dir: File): Boolean = (dir.isDirectory || dir.mkdirs()) && dir.canWrite()
}

/** Deletes everything inside this directory (the directory itself stays). */
fun File.clearDir() {
    listFiles()?.forEach { it.deleteRecursively() }
}
