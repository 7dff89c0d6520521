package app.camera

/** The camera that scans codes (app.scanner.CodeScannerFragment, argument "mode") as the code scan opens it. */
typealias CameraFragment = app.scanner.CodeScannerFragment
