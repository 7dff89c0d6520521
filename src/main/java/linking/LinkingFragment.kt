package linking

/** The device-linking screen (QR code or alias, user and PIN). */
typealias LinkingFragment = app.scanner2.ScannerFragment
