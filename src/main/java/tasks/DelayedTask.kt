package tasks

import androidx.fragment.app.Fragment
import app.ui.util.FragmentHelper
import com.solbeno.presentation.R

/**
 * A delayed step of the activities tab host. Kind 24 shows the list whose route is [arg] in the
 * host's container, creating it the first time.
 */
class DelayedTask(private val kind: Int, private val target: Any?, private val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val host = target as Fragment
                val tag = arg as String
                if (!host.isAdded || host.isStateSaved) return
                val manager = host.childFragmentManager
                val fragment = manager.findFragmentByTag(tag) ?: FragmentHelper.createFragmentForRoute(host, tag) ?: return
                manager.beginTransaction().replace(R.id.container, fragment, tag).commit()
            }
        }
    }
}
