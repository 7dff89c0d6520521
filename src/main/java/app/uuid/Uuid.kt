/*
 * Holds a 128-bit value as two longs and builds its 36-character dashed text once at construction,
 * which toString returns. Equality and the hash depend only on the two longs.
 */
package app.uuid

import ie.c_2
import ie.d_2
import util.BundleUtil

class Uuid(
  val mostSigBits: Long,
  val leastSigBits: Long,
) {
  val uuidString: String

  init {
    // The segments take 4, 2, 2, 2 and 6 bytes, written at offsets 0, 9, 14, 19 and 24. This
    // leaves the dashes at 8, 13, 18 and 23, and at two characters per byte it fills exactly 36
    // characters.
    with(CharArray(36)) {
      BundleUtil.formatBytesInto(mostSigBits, 0, this, 0, 4)
      this[8] = '-'

      BundleUtil.formatBytesInto(mostSigBits, 4, this, 9, 2)
      this[13] = '-'

      BundleUtil.formatBytesInto(mostSigBits, 6, this, 14, 2)
      this[18] = '-'

      BundleUtil.formatBytesInto(leastSigBits, 0, this, 19, 2)
      this[23] = '-'

      BundleUtil.formatBytesInto(leastSigBits, 2, this, 24, 6)

      uuidString = String(this)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Uuid) return false
    if (mostSigBits != other.mostSigBits) return false
    return leastSigBits == other.leastSigBits
  }

  /**
   * Combines the two halves with the usual 31 multiplier, so equal values always hash alike.
   */
  override fun hashCode(): Int {
    var result = mostSigBits.hashCode()
    result = 31 * result + leastSigBits.hashCode()
    return result
  }

  override fun toString(): String = uuidString

  companion object {
    val HEX_DIGITS = "0123456789abcdef".toCharArray()
    val serializer: c_2<Uuid> = d_2
    const val VERSION_MASK = 0xF000L
    const val VERSION_4 = 0x00004000L

    // 0xC000000000000000 as a signed long
    const val VARIANT_MASK = -0x4000000000000000L
    const val SIGN_BIT = Long.MIN_VALUE
  }
}
