/*
 * Resolves a hostname on the IO dispatcher into the addresses InetAddress.getAllByName returns,
 * converting each one to a Host.
 */
package host

import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.toNetworkHost

suspend fun resolveHost(hostname: String): List<Host> =
    withContext(Dispatchers.IO) {
        InetAddress.getAllByName(hostname).map { it.toNetworkHost() }
    }
