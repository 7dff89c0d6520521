/*
 * Turns an index into a coroutine dispatcher: g builds a key from one of four qualifier classes
 * plus the Executor type, fetches that entry from the container, casts it and wraps it with
 * asCoroutineDispatcher. The companion holds one shared instance for each index from 0 to 3.
 */
package app.dispatch4

import E6.e_2
import E6.r_2
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher
import v.l0_2
import x6.a_2
import x6.b_2
import x6.c_2
import x6.d_2

// Wraps the executor registered under the qualifier selected by index as a coroutine dispatcher.
class ExecutorProvider(@JvmField val index: Int): e_2 {
    /**
     * Index 1 maps to c_2 and 2 to b_2. Index 3, and any other value such as -1 or 7, falls to
     * d_2. The cast throws ClassCastException if the lookup returns something that is not an
     * Executor.
     */
    override fun g(container: l0_2): Any = when (index) {
        0 -> (container.i(r_2(a_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        1 -> (container.i(r_2(c_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        2 -> (container.i(r_2(b_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        else -> (container.i(r_2(d_2::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
    }

    companion object {
        @JvmField
        val BackgroundExecutor = ExecutorProvider(0)

        @JvmField
        val IoExecutor = ExecutorProvider(1)

        @JvmField
        val NetworkExecutor = ExecutorProvider(2)

        @JvmField
        val ComputeExecutor = ExecutorProvider(3)
    }
}
