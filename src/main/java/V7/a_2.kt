package V7

/** A clock: [a] is the current time in ms. */
fun interface a_2 {
    fun a(): Long
}
