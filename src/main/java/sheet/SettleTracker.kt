package sheet

/** Keeps a side sheet settling toward [targetState] (TaskRunnable kind 25). */
interface SettleTracker {
    var posted: Boolean
    val behavior: Any
    val targetState: Int

    fun continueSettling(state: Int)
}
