package app.net

typealias Url = aws.smithy.kotlin.runtime.net.url.Url

/** Parses a URL string, e.g. "https://example.com/path?q=1". */
fun parse(value: String): Url = Url.parse(value)
