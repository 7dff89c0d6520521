package app.device

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** The installed app's version, read from the package manager. */
class AppInfo(val context: Context) {

    private val packageInfo get() = context.packageManager.getPackageInfo(context.packageName, 0)

    fun versionCode(): Long = PackageInfoCompat.getLongVersionCode(packageInfo)

    fun versionName(): String = packageInfo.versionName ?: ""
}
