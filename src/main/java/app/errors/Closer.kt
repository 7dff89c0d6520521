package app.errors

/** Errors of the camera code. */
object Closer {
    /** A list that must be empty had this element. */
    @JvmStatic
    fun unexpectedElement(iterator: Iterator<*>): Throwable =
        IllegalArgumentException("Unexpected element: ${iterator.next()}")
}
