package m5

import okio.Path
import okio.Path.Companion.toPath

/** Path helpers. */
object y_2 {
    /** The path of this text (separators normalized). */
    @JvmStatic
    fun d(path: String): Path = path.toPath(normalize = true)
}
