package httpmodel

typealias BodySource = app.body.BodySource
typealias Headers = aws.smithy.kotlin.runtime.http.Headers

/** Status code and reason phrase of an HTTP response, e.g. 404 "Not Found". */
data class StatusLine(val statusCode: Int, val reasonPhrase: String)
