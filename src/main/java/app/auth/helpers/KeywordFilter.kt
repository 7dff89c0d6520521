package app.auth.helpers

/** The signing settings whose shouldSignHeader picks the headers a request signature covers. */
typealias KeywordFilter = aws.smithy.kotlin.runtime.auth.awssigning.AwsSigningConfig

/** The headers a request signature never covers (lower case): hop-by-hop and tracing headers. */
object KeywordSet {
    @JvmField
    val excludedKeys: Set<String> = setOf(
        "expect", "sec-websocket-key", "sec-websocket-protocol", "sec-websocket-version", "user-agent",
        "x-amzn-trace-id", "connection", "keep-alive", "proxy-authenticate", "proxy-authorization", "te",
        "trailers", "transfer-encoding", "upgrade",
    )
}
