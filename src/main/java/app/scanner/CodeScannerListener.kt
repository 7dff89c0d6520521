package app.scanner

import com.solbeno.codescanner.models.Code

/** The screen hosting a CodeScannerFragment: told of each code read. */
interface CodeScannerListener {
    fun onCodeScanned(scannedCode: Code)

    fun isDuplicateCode(scannedCode: Code): Boolean

    fun onCodeAdded(scannedCode: Code): Boolean
}
