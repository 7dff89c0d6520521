package app.picker

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dialog.DialogConfig
import app.dialog.DialogHelper
import app.model.SelectionState
import logging.Logger
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Opens the document scanner for the pages the field still takes (JPEG pages, gallery import
 * allowed); its result is handled by handleScanResult off the main thread.
 */
suspend fun ScanFragment.launchScan() {
    if (view == null) return
    try {
        val activity = activity ?: return
        val state = refreshData() as? SelectionState
        val room = state?.let { it.max - it.items.size } ?: maxPages
        if (state != null && room <= 0) {
            showLimitDialog()
            return
        }
        val options = GmsDocumentScannerOptions.Builder()
            .setGalleryImportAllowed(true)
            .setPageLimit(room)
            .setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_JPEG)
            .setScannerMode(GmsDocumentScannerOptions.SCANNER_MODE_FULL)
            .build()
        val sender = GmsDocumentScanning.getClient(options).getStartScanIntent(activity).await()
        // Registered for this one scan with the activity's registry, and released with its result.
        val key = "document-scan-" + UUID.randomUUID()
        var launcher: androidx.activity.result.ActivityResultLauncher<IntentSenderRequest>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.StartIntentSenderForResult()) { result ->
            launcher?.unregister()
            if (view != null) {
                binding?.progressView?.visibility = android.view.View.VISIBLE
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { handleScanResult(result) }
            }
        }
        launcher.launch(IntentSenderRequest.Builder(sender).build())
    } catch (e: Exception) {
        Logger.logError(e)
    }
}

/** Shows an alert dialog over this screen. */
internal fun Fragment.showDialog(config: DialogConfig) {
    DialogHelper.show(this, config)
}

/** Runs block on the main thread. */
internal suspend fun <T> runOnMain(block: suspend () -> T): T = withContext(Dispatchers.Main) { block() }
