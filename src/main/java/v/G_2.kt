package v

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import r4.j
import x4.f_2

/** Without a network the upload is scheduled again for the next attempt. */
class G_2(private val attempt: Int, private val sender: f_2, private val context: j) :
    SynchronizationGuard.CriticalSection<Any?> {
    override fun execute(): Any? {
        sender.d.schedule(context, attempt + 1)
        return null
    }
}
