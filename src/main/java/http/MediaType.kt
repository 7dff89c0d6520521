package http

/** A content type such as application/json; charset=utf-8. */
typealias MediaType = io.ktor.http.ContentType
