@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package n3

/** An IPv4 address of four octets (smithy-kotlin). */
typealias h_2 = aws.smithy.kotlin.runtime.net.IpV4Addr
