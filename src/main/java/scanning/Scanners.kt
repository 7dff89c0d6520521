package scanning

// The code-scanning parts that TaskRunnable kinds 10, 11, 14 and 17 close, stop or release.

typealias BarcodeScanner = com.google.mlkit.vision.barcode.BarcodeScanner

/** The scanners of a pipeline by key. */
typealias ScannerMap = Map<*, *>

interface FrameAnalyzer {
    var stopped: Boolean

    fun update()
}

interface ScannerHandle {
    fun release()
}
