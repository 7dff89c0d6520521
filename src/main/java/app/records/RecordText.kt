package app.records

import java.text.Normalizer
import java.util.Locale

/** The app's logger under the name the evidence records use. */
typealias Logger = logging.Logger

/** Sizes as the evidence list shows them. */
object StringUtils {
    /** e.g. 512 B, 1.2 KB, 3.4 MB. */
    @JvmStatic
    fun formatBytes(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }
}

/** The text with compatibility characters (such as the narrow no-break space of dates) made plain. */
internal fun String.normalize(): String = Normalizer.normalize(this, Normalizer.Form.NFKC)
