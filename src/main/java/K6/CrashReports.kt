package K6

import com.google.android.gms.tasks.Task

/** The receiver of analytics events for the crash log: [a] is the crash core it writes to. */
interface q_2 {
    val a: s_2
}

/** The crash core: when it started ([d], ms) and its background queue ([o]). */
interface s_2 {
    val d: Long
    val o: Background

    /** Appends [message] at [timestamp] (ms since the start) to the log of the session. */
    fun log(timestamp: Long, message: String)

    interface Background {
        val a: Queue
    }

    fun interface Queue {
        fun b(task: Runnable)
    }
}

/** Writes one breadcrumb into [core]'s log. */
class r_2(
    @JvmField val core: s_2,
    @JvmField val timestamp: Long,
    @JvmField val message: String,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() = core.log(timestamp, message)
}

/** A crash report holder: [e] is its controller. */
interface l_2 {
    val e: Controller

    /** The crash controller: its reports ([m]) and its worker ([e]). */
    interface Controller {
        val m: Reports
        val e: Worker

        /** Sends what was kept of the crash before the app stopped. */
        fun a(): Task<*>
    }

    interface Reports {
        /** Sends the stored reports on [executor]; [sessionId] null sends all of them. */
        fun m(executor: Any?, sessionId: String?): Task<*>
    }

    interface Worker {
        val a: Any?
    }
}

/** The crash controller's steps. */
object n_2 {
    @JvmStatic
    fun a(controller: l_2.Controller): Task<*> = controller.a()
}
