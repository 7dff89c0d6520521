package G

import com.google.common.util.concurrent.Futures

/** An asynchronous step from one value to a future. */
interface a_2 {
    fun apply(input: Any?): j6.c_2
}

/** Completed futures. */
object k_2 {
    @JvmStatic
    fun c(value: Any?): j6.c_2 = Futures.immediateFuture(value)
}
