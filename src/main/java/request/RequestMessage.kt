package request

/** An HTTP request as sent (its headers). */
typealias RequestMessage = io.ktor.http.HttpMessage
