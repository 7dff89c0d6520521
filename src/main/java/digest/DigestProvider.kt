package digest

/** The trailing headers of a chunked upload, known once the body was sent (smithy). */
typealias DigestProvider = aws.smithy.kotlin.runtime.http.DeferredHeaders
