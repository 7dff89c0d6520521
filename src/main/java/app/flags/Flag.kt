/*
 * Wraps an int bit set; equality and hash depend on bits alone, whatever the subclass.
 */
package app.flags

public abstract class Flag(@JvmField public val bits: Int) {

    public operator fun contains(mode: Flag): Boolean {
        val flags: Int = bits
        val mask: Int = mode.bits

        // Every bit of mode must be set here. Bits 0b0110 contain 0b0010 but not 0b0011, and a
        // mode with bits 0 is contained in any flag.
        return (flags and mask) == mask
    }

    final override fun equals(other: Any?): Boolean {
        if (other is Flag) {
            if (bits == other.bits) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return bits
    }

    /**
     * Joins, with "|", those of the four listed FlagMode values that this flag contains, using
     * their own toString.
     */
    override fun toString(): String {
        return listOf(
            FlagMode.FIRST,
            FlagMode.SECOND,
            FlagMode.THIRD,
            FlagMode.FOURTH,
        )
            .filter {
                it in this
            }
            .joinToString("|")
    }

    public companion object
}
