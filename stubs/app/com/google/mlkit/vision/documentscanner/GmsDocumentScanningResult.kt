// Stand-in for ML Kit's document scanner (not served): the result the scanner hands back in the
// activity result's "extra_scanning_result".
package com.google.mlkit.vision.documentscanner

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The scanned pages, each an image file. */
@Parcelize
class GmsDocumentScanningResult(val pages: List<Page>?) : Parcelable {
    @Parcelize
    class Page(val imageUri: Uri) : Parcelable
}
