package org.slf4j.helpers

import android.content.Context

/** The app's version texts. */
object j {
    /** The installed version name, or "" when the package is not found. */
    @JvmStatic
    fun i(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""

    /** The version's numbers only ("v1.2.3 (45)" -> "1.2.3.45"), so two texts of one version compare equal. */
    @JvmStatic
    fun g(version: String?): String = Regex("\\d+").findAll(version ?: "").joinToString(".") { it.value }
}
