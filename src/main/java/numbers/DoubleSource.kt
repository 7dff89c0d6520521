package numbers

import kotlin.random.Random

/** Random numbers of the catalog download. */
object DoubleSource {
    /** A random number from 0 (inclusive) to until (exclusive). */
    fun next(until: Double): Double = Random.nextDouble(until)
}
