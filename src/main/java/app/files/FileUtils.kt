package app.files

import java.io.File

/** File helpers of the sign-out wipe. */
object FileUtils {
    /** Deletes [file] and, for a directory, everything in it; false when something stayed. */
    @JvmStatic
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()
}
