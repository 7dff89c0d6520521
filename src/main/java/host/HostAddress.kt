package host

import common.CoroutineUtils

/**
 * Data class, so equality and hash cover both hostname and address.
 */
data class HostAddress(
    val hostname: String,
    val address: CoroutineUtils,
)
