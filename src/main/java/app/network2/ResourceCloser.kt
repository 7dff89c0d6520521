package app.network2

/** Something that holds resources until it is closed. */
typealias ResourceCloser = java.io.Closeable
