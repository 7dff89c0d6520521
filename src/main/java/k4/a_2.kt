package k4

/** Builds a new instance on each call. */
interface a_2 {
    fun G(): Any?
}
