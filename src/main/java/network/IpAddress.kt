package network

/** An IP address, by its octets (4 for IPv4, 16 for IPv6). */
abstract class IpAddress(val octets: ByteArray) {
    /** The address in its usual text form. */
    abstract val address: String

    override fun equals(other: Any?): Boolean =
        other is IpAddress && other.javaClass == javaClass && other.octets.contentEquals(octets)

    override fun hashCode(): Int = octets.contentHashCode()

    override fun toString(): String = address
}
