/*
 * Pairs a hostname string with its IpAddress as a plain value with generated equality.
 */
package host

import network.IpAddress

data class HostAddress(
    val hostname: String,
    val address: IpAddress,
)
