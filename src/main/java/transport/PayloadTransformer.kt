package transport

/** Turns an event into the bytes a transport sends. */
fun interface PayloadTransformer {
    fun transform(value: Any?): Any?
}
