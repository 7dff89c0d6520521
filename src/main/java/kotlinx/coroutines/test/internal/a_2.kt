package kotlinx.coroutines.test.internal

/** Told when a GL task could not run because its processor is released (kind 1: renderer set-up). */
class a_2(@JvmField val kind: Int) : Runnable {
    override fun run() {
        logging.Logger.debug("GlProcessor", "Task not run: the processor is released")
    }
}
