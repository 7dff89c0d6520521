package records

/** A log record being built: its level (primary), caller (extra), cause, message and entries. */
class MultiRecord {
    @JvmField var primary: Any? = null
    @JvmField var extra: Any? = null
    @JvmField var error: Any? = null
    @JvmField var text: Any? = null
    @JvmField var items: Any? = null
}

/** Gives a value when asked. */
fun interface ValueSupplier {
    fun get(): Any?
}
