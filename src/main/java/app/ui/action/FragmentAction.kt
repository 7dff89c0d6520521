package app.ui.action

/**
 * A fragment transaction of the sub-form list posted to its views' queue: run performs it. kind
 * tells the actions apart (3 opens a sub-form capture, 5 the review of the captured sub-forms).
 */
abstract class FragmentAction(val kind: Int) : Runnable {
    abstract fun perform()

    override fun run() = perform()
}
