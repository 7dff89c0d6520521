/*
 * Tells whether the device runs Android 8.0 (API 26) or later.
 */
package version

import android.os.Build

/** Platform version checks. */
object VersionCheck {
    /**
     * Static, so Java callers skip the INSTANCE field.
     */
    @JvmStatic
    fun isAtLeastO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
