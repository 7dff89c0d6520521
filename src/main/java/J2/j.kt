package J2

/** A request as signed: its canonical form (b) and the string that was signed. */
class j(@JvmField val b: String, @JvmField val stringToSign: String = "")
