/*
 * Routes flow emissions from ChatsFragment. Kind 0 updates the list views and the adapter, and
 * other kinds open a chat through the parent SearchFragment.
 */
package app.chats.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import util.setVisibleOrGone

// kind 0: list shown in the adapter; any other kind: [chatId, userId, username] of a chat to open
internal class ChatEventCollector(
    private val fragment: ChatsFragment,
    private val kind: Int,
) : FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) {
        when (kind) {
            0 -> {
                val currentBinding = fragment.binding
                currentBinding?.countView?.visibility = View.GONE
                // The title view gets true only when the list has no items.
                currentBinding?.titleView?.setVisibleOrGone(value.isEmpty())

                // Emissions that arrive after onDestroyView clears the adapter are dropped.
                fragment.adapter?.i(value)
            }
            else -> {
                // A list shorter than three items throws an index error, and a non-String item
                // throws a cast error.
                val chatId = value[0] as String
                val userId = value[1] as String
                val username = value[2] as String

                // Outside a SearchFragment, or when mainActivity is null, the event is ignored.
                if (fragment.parentFragment is SearchFragment) {
                    val f = (fragment.parentFragment as SearchFragment)
                    f.mainActivity?.let { currentActivity ->
                        f.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                            f.openChatDetail(currentActivity, chatId, userId, username)
                        }
                    }
                }
            }
        }
    }
}
