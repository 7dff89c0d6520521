package K2

/** A suspended caller waiting for a result. */
typealias g_2 = kotlin.coroutines.Continuation<Any?>

/** A byte channel over a buffered source: [e] tells it is exhausted, [q] reads up to limit bytes into sink. */
interface a_2 {
    fun e(): Boolean
    fun q(sink: k3.o_2, limit: Long, continuation: g_2): Any
}
