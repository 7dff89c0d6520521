package synchronization

/** Work run under the store's guard. */
interface GuardedSection {
    fun execute(): Any?
}
