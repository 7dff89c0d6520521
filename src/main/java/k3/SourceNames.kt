package k3

/** smithy-kotlin's byte sources and buffer under their shortened names. */
typealias z_2 = aws.smithy.kotlin.runtime.io.SdkSource
typealias q_2 = aws.smithy.kotlin.runtime.io.SdkBufferedSource
typealias o_2 = aws.smithy.kotlin.runtime.io.SdkBuffer
