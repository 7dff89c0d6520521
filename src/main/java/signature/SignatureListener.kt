package signature

/** The owner of a drawing pad (the signature pad's callback). */
typealias SignatureListener = signaturepad.SignatureCallback
