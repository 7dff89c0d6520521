package httpclient

/** Something that has an HTTP status line, e.g. "HTTP 404 Not Found". */
interface StatusLineProvider {
    val statusLine: String
}
