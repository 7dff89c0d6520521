package host

import java.net.InetAddress
import network.IpAddress

/** An IPv4 address from its four octets. */
class Ipv4Address(octets: ByteArray) : IpAddress(octets) {
    init {
        require(octets.size == 4) { "IPv4 address must have 4 octets" }
    }

    override val address: String get() = octets.joinToString(".") { (it.toInt() and 0xff).toString() }
}

/** An IPv6 address from its zone id (null for none) and its sixteen octets. */
class Ipv6Address(val zoneId: String?, octets: ByteArray) : IpAddress(octets) {
    init {
        require(octets.size == 16) { "IPv6 address must have 16 octets" }
    }

    override val address: String
        get() {
            val text = InetAddress.getByAddress(octets).hostAddress ?: ""
            return if (zoneId == null) text.substringBefore('%') else text.substringBefore('%') + "%" + zoneId
        }
}
