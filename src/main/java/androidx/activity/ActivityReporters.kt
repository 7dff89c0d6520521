package androidx.activity

/** Runs the pending step of a report once; [b] is cleared after it ran. */
class m_2 {
    @JvmField
    var b: Runnable? = null
}

/**
 * Reports that the screen is fully drawn once every reporter has finished: [report] runs at most
 * once, when no reporter is active.
 */
class o_2(private val report: () -> Unit) {
    @JvmField
    var reporterCount = 0

    @JvmField
    var reported = false

    companion object {
        @JvmStatic
        fun a(owner: o_2) {
            synchronized(owner) {
                if (owner.reporterCount == 0 && !owner.reported) {
                    owner.report()
                    owner.reported = true
                }
            }
        }
    }
}
