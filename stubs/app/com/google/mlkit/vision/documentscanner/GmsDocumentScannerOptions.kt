// Stand-in for ML Kit's document scanner (com.google.mlkit:play-services-mlkit-document-scanner is
// not served): the options the capture screen builds, with the members it calls.
package com.google.mlkit.vision.documentscanner

/** What the document scanner is asked for: result formats, scanner mode, gallery import. */
class GmsDocumentScannerOptions private constructor(
    val resultFormats: IntArray,
    val scannerMode: Int,
    val galleryImportAllowed: Boolean,
    val pageLimit: Int
) {
    class Builder {
        private var resultFormats = intArrayOf(RESULT_FORMAT_JPEG)
        private var scannerMode = SCANNER_MODE_FULL
        private var galleryImportAllowed = false
        private var pageLimit = 0

        fun setGalleryImportAllowed(allowed: Boolean): Builder = apply { galleryImportAllowed = allowed }
        fun setResultFormats(format: Int, vararg more: Int): Builder = apply { resultFormats = intArrayOf(format, *more) }
        fun setScannerMode(mode: Int): Builder = apply { scannerMode = mode }
        /** At most this many pages (0: no limit). */
        fun setPageLimit(limit: Int): Builder = apply { pageLimit = limit }
        fun build(): GmsDocumentScannerOptions = GmsDocumentScannerOptions(resultFormats, scannerMode, galleryImportAllowed, pageLimit)
    }

    companion object {
        const val RESULT_FORMAT_JPEG = 101
        const val RESULT_FORMAT_PDF = 102
        const val SCANNER_MODE_FULL = 1
        const val SCANNER_MODE_BASE_WITH_FILTER = 2
        const val SCANNER_MODE_BASE = 3
    }
}
