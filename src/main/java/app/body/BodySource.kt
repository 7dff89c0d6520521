package app.body

/** A request or response body: its length and whether it can be sent again. */
abstract class BodySource {
    abstract fun getContentLength(): Long

    abstract fun isRepeatable(): Boolean
}
