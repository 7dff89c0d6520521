package zf

/** Okio's in-memory byte buffer. */
typealias h_2 = okio.Buffer
