package stream

import java.io.Closeable

/** A source that must be closed once it has been handled. */
interface CloseableBlock : Closeable
