package linking

/** The device-link screen (route LinkingView): ScannerFragment links by QR code or by alias, user and PIN. */
typealias LinkingFragment = app.scanner2.ScannerFragment
