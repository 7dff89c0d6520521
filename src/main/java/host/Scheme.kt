/*
 * Describes a URL scheme by protocol name and default port, with shared HTTP and HTTPS constants
 * and a name-keyed lookup over four known schemes.
 */
package host

data class Scheme(
    val protocolName: String,
    val defaultPort: Int,
) {
    companion object {
        val HTTPS = Scheme("https", 443)

        val HTTP = Scheme("http", 80)

        val BY_NAME =
            listOf(
                HTTP,
                HTTPS,
                Scheme("ws", 80),
                Scheme("wss", 443),
            ).associateBy { it.protocolName }
    }
}
