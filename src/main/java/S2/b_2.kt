package S2

/** Attributes of a service call by key; [f] returns the value of a key, or null. */
class b_2 {
    private val values = HashMap<P2.o_2<*>, Any?>()

    fun <T> f(key: P2.o_2<T>): Any? = values[key]

    fun <T> set(key: P2.o_2<T>, value: T) {
        values[key] = value
    }
}
