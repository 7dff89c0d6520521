package b3

/** A pending piece of work that BindingDispatcher kind 15 starts. */
fun interface h_2 {
    fun t()
}
