package response

/** An HTTP response as received (its headers). */
typealias ResponseMessage = io.ktor.http.HttpMessage
