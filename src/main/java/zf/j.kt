package zf

/** Okio's buffered source (a ReadableByteChannel). */
typealias j = okio.BufferedSource
