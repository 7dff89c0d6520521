/*
 * Dialog fragment that shows users in a UserAdapter and passes a chosen user to the view model to
 * create a room and welcome message. Two view-model flows are collected with ChatEventCollector:
 * messages fill the list (kind 0), and rooms open a chat in the parent SearchFragment (other
 * kinds). The binding and adapter live only between onCreateView and onDestroyView, so the
 * collectors check both for null.
 */
package app.chats.ui

import adapter.UserAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.ContentBinding
import di.ContextUtils
import dialog.BaseDialogFragment
import kotlinx.coroutines.launch
import app.model2.UserUi
import session.UserSessionComponent
import app.chat.ChatListViewModel

/**
 * Being a function from UserUi lets the fragment be passed to UserAdapter as its callback.
 */
class ChatsFragment : BaseDialogFragment(), (UserUi) -> Unit {
    override fun getStatusBarColorRes(): Int = 2132083009

    private val viewModel by viewModels<ChatListViewModel> { ContextUtils.appComponent(this).viewModelFactory() }
    internal var binding: ContentBinding? = null
    internal var adapter: UserAdapter? = null
    private var userSession: UserSessionComponent? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        userSession = ContextUtils.appComponent(this).sessionComponent().sessionProvider().get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(2131558461, container, false)
        binding = ContentBinding.bind(rootView)

        // The adapter is created together with the binding, so both share the view's lifetime.
        adapter = UserAdapter(this)
        binding?.let {
            it.list.adapter = adapter
        }
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Each collect suspends until its flow ends, so the two flows run in separate coroutines.
        // Both are bound to the view lifecycle and are cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.messagesFlow.collect(ChatEventCollector(this@ChatsFragment, 0))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.roomsFlow.collect(ChatEventCollector(this@ChatsFragment, 1))
        }

        // lifecycleScope starts the coroutines immediately on the main thread, so both collectors
        // are already subscribed when the refresh is requested.
        viewModel.refreshMessages()
    }

    override fun invoke(user: UserUi) {
        viewModel.insertRoomAndWelcomeMessage(user)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        // Clearing these fields makes the collectors skip any emission that arrives late.
        binding = null
    }
}
