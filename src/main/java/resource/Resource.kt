package resource

/** A loaded value (a decoded image, encoded bytes) that holds memory until released. */
interface Resource {
    fun get(): Any

    /** Gives back what the value holds; it must not be used afterwards. */
    fun release()
}
