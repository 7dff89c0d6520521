package mc

/** The signature pad's owner (signaturepad.SignatureCallback). */
typealias SignatureCallback = signaturepad.SignatureCallback
