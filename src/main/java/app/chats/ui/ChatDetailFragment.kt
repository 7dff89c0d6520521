/*
 * Chat detail screen that lists messages in a bottom-stacked list and sends a location message
 * when a dialog action comes back. The view model is built from the factory that initDependencies
 * sets, so initDependencies has to run before viewModel is first read. setupViews registers a
 * CallbackDispatcher for this fragment, and onDialogAction reads the chat and user ids from the
 * fragment arguments. Message state from the view model reaches showState, which toggles the
 * loading view.
 */
package app.chats.ui

import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import binding.ChatDetailViewBinding
import app.dispatch2.CallbackDispatcher
import di.ContextUtils
import app.list.ItemDiffCallback
import list.MultiTypeAdapter
import app.chat.ChatViewModel

class ChatDetailFragment : BaseFragment<ChatDetailViewBinding>(),
    DialogCallbacks, Parcelable {

    internal val viewModel by viewModels<ChatViewModel> { viewModelFactory }
    /**
     * Stays null until setupRecyclerView runs, and is set to null again in onDestroyView.
     */
    var adapter: MultiTypeAdapter? = null
    var preferences: Any? = null
    /** The user's last position, sent with a location message. */
    val location: String? get() = (activity as? app.navigation.NavigationActivity)?.lastLocation?.let { "${it.latitude},${it.longitude}" }
    var contact: String? = null

    override fun bindingInflater() = ChatDetailBindingInflater()

    override fun initDependencies() {
        viewModelFactory = ContextUtils.appComponent(this).viewModelFactory()
        preferences = ContextUtils.appComponent(this).sessionComponent().sessionProvider().get()
    }

    override fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    override fun setupRecyclerView() {
        // Without a view there is nothing to attach, so the adapter is left as it was.
        val currentBinding = binding ?: return

        adapter = MultiTypeAdapter(ItemDiffCallback.ROW_DIFF, 0)

        val manager = LinearLayoutManager(currentBinding.root.context)
        // The rows are laid out from the bottom of the list rather than from the top.
        manager.stackFromEnd = true

        currentBinding.recyclerView.apply {
            layoutManager = manager
            // Qualified with the fragment so that the recycler view's own adapter property is not
            // assigned to itself.
            adapter = this@ChatDetailFragment.adapter
        }
    }

    override fun setupViews() {
        registerCallback(CallbackDispatcher(this, 18))
    }

    override fun onDialogAction(dialog: AlertDialogFragment, which: Int, data: Any?) {
        // The dialog's button and data are ignored, and nothing is sent unless both ids are in the
        // arguments.
        val chatId = arguments?.getString("chat_id") ?: return
        val userId = arguments?.getString("user_id") ?: return

        // prepareSend is called before sendMessage on every send.
        viewModel.prepareSend()
        viewModel.sendMessage(
            chatId,
            userId,
            "${getString(2132017756)} \uD83D\uDCCD",
            location,
            contact
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /** Shows [state] (app.state.ScreenState): the progress only while the messages load. */
    fun showState(state: app.state.ScreenState) {
        // Any kind other than 1 hides the view, and nothing happens when there is no binding.
        binding?.loadingView?.visibility = if (state.kind == 1) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter together with the view so the fragment keeps no list tied to a
        // destroyed view.
        adapter = null
    }
}
