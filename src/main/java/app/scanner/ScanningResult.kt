package app.scanner

/** The document scanner's result (its pages), as the document field names it. */
typealias ScanningResult = com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
