/*
 * Deletes the app's files, cache, code cache and external cache directories, then removes the
 * stored "device_id" preference, then runs CameraPreviewListener on the fragment's IO dispatcher.
 */
package app.settings

import android.content.Context
import app.files.FileUtils
import app.prefs.PrefsUtils
import kotlinx.coroutines.withContext

class ClearCacheTask(
    private val context: Context,
    private val fragment: SettingsFragment

) {


    suspend operator fun invoke(){
        context.filesDir?.let { FileUtils.deleteRecursively(it) }
        context.cacheDir?.let { FileUtils.deleteRecursively(it) }
        context.codeCacheDir?.let { FileUtils.deleteRecursively(it) }
        // externalCacheDir is null when shared storage is unavailable, in which case this step is
        // skipped.
        context.externalCacheDir?.let { FileUtils.deleteRecursively(it) }
        PrefsUtils.remove(context, "device_id")
        withContext(fragment.dispatcher.io) { CameraPreviewListener(context,fragment)() }
    }
}
