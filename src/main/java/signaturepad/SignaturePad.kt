package signaturepad

/** A touch point of a stroke with its time (com.solbeno.camera.model.Point). */
typealias TimedPoint = com.solbeno.camera.model.Point

/** The owner of a signature pad, told of strokes through SignatureView (the signature field). */
interface SignatureCallback
