// Stand-in for ML Kit's document scanner (not served). The scanner is a Google Play services module
// that this machine doesn't have; here "scanning" means picking the page images from the gallery:
// the start intent opens DocumentScannerActivity, which runs the system's photo picker and hands the
// picked images back as the scanner's pages (activity result "extra_scanning_result").
package com.google.mlkit.vision.documentscanner

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** The entry point of the document scanner. */
object GmsDocumentScanning {
    @JvmStatic
    fun getClient(options: GmsDocumentScannerOptions): GmsDocumentScanner = GmsDocumentScanner(options)
}

/** A document scanner with its options. */
class GmsDocumentScanner internal constructor(val options: GmsDocumentScannerOptions) {
    /** The intent that opens the scanner (the page picker), for an IntentSenderRequest. */
    fun getStartScanIntent(activity: Activity): Task<IntentSender> {
        val intent = Intent(activity, DocumentScannerActivity::class.java)
            .putExtra(DocumentScannerActivity.EXTRA_PAGE_LIMIT, options.pageLimit)
        val pending = PendingIntent.getActivity(
            activity, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return Tasks.forResult(pending.intentSender)
    }
}

/** The scanner's screen: picks the pages from the gallery and returns them as a scanning result. */
class DocumentScannerActivity : ComponentActivity() {
    private val picker = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        val limit = intent.getIntExtra(EXTRA_PAGE_LIMIT, 0)
        val pages = (if (limit > 0) uris.take(limit) else uris).map { GmsDocumentScanningResult.Page(it) }
        if (pages.isEmpty()) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, GmsDocumentScanningResult(pages)))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    companion object {
        const val EXTRA_PAGE_LIMIT = "page_limit"
        const val EXTRA_RESULT = "extra_scanning_result"
    }
}
