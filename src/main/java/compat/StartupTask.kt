package compat

/** A deferred start-up step that TaskRunnable kind 24 runs. */
interface StartupTask {
    fun execute()
}
