package util

import app.uuid.Uuid

object BundleUtil {
    /**
     * Writes [byteCount] bytes of [value], starting at byte [startByte] (0 is the most significant),
     * as two lowercase hex digits each into [destination] from [destinationOffset].
     */
    fun formatBytesInto(value: Long, startByte: Int, destination: CharArray, destinationOffset: Int, byteCount: Int) {
        for (i in 0 until byteCount) {
            val byte = (value ushr (8 * (7 - (startByte + i)))).toInt() and 0xFF
            destination[destinationOffset + 2 * i] = Uuid.HEX_DIGITS[byte ushr 4]
            destination[destinationOffset + 2 * i + 1] = Uuid.HEX_DIGITS[byte and 0x0F]
        }
    }
}
