/*
 * Drives a chat search screen. Query text from the SearchListener callbacks goes to the view
 * model's searchChats on its io dispatcher. collectSearchResults feeds the results into the list
 * for as long as the view lives. The fragment itself is the adapter's callback: a chat id alone
 * opens the "ChatUsers" dialog, while a chat id, user id and username together navigate to
 * "ChatDetailView". resultsAdapter exists only between setupRecyclerView and onDestroyView.
 */
package app.chats.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.binding.SearchBinding
import app.chat.RemoteSource
import app.di.Injector as Injection
import app.navigation.navigate
import app.chats.ui.ChatListAdapter as MultiTypeAdapter
import app.base.BaseFragment
import app.widget.SearchListener
import kotlinx.coroutines.launch
import shared.NavigationAction

/**
 * Fragment responsible for handling the search UI and interactions.
 */
class SearchFragment : BaseFragment<SearchBinding>(),
    (String, String, String) -> Unit,
    (String) -> Unit,
    SearchListener,
    View.OnFocusChangeListener {

    /**
     * Non-null only between setupRecyclerView, which creates it, and onDestroyView, which clears
     * it.
     */
    private var resultsAdapter: MultiTypeAdapter? = null

    /** The list's adapter (the shared collector's name for it). */
    val adapter: MultiTypeAdapter? get() = resultsAdapter
    /**
     * Lazily built from viewModelFactory, so initDependencies must assign the factory before
     * anything first reads viewModel.
     */
    val viewModel: RemoteSource by viewModels { viewModelFactory }

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SearchBinding =
        SearchBinding::inflate

    override fun initDependencies() {
        viewModelFactory = Injection.of(this).viewModelFactory()
    }

    /**
     * Pops this fragment manager's back stack when it has entries; otherwise applies
     * NavigationAction(5) to the host activity, which is skipped when mainActivity is null.
     */
    override fun navigateBack() {
        if (parentFragmentManager.getBackStackEntryCount() > 0) {
            parentFragmentManager.popBackStack()
        } else {
            mainActivity?.let(NavigationAction(5))
        }
    }

    override fun setupRecyclerView() {
        binding?.apply {
            // The fragment fills both constructor arguments.
            resultsAdapter = MultiTypeAdapter(this@SearchFragment, this@SearchFragment)
            resultsList.adapter = resultsAdapter
        }
    }

    override fun setupViews() {
        // Runs in the view lifecycle scope, so collection stops when the view is destroyed;
        // nothing is launched when binding is null.
        binding?.let { binding ->
            viewLifecycleOwner.lifecycleScope.launch { collectSearchResults(binding) }
        }
    }

    fun search(word: String) {
        val model = viewModel
        // Each call starts a new coroutine in the view model's scope; earlier searches are not
        // cancelled by a later one.
        model.viewModelScope.launch(model.dispatchers.io) {
            model.searchChats(word)
        }
    }

    /**
     * The "ChatUsers" tag is the one openChatDetail looks up; no dialog is shown while binding is
     * null.
     */
    override fun invoke(chatId: String) {
        binding?.let {
            ChatUsersDialog.newInstance(chatId).show(childFragmentManager, "ChatUsers")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        resultsAdapter = null
    }

    /**
     * Collapses the SearchView when it loses focus; views that are not a SearchView are ignored.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val searchView = view as? SearchView ?: return
        if (!hasFocus) searchView.onActionViewCollapsed()
    }

    /**
     * Every text change triggers a search, as does submit below; null text is ignored.
     */
    override fun onQueryTextChange(newText: String?) {
        newText?.let { search(it) }
    }

    override fun onQueryTextSubmit(query: String?) {
        query?.let { search(it) }
    }

    /**
     * Arguments are passed in the order chatId, userId, username; nothing happens when
     * mainActivity is null.
     */
    override fun invoke(chatId: String, userId: String, username: String) {
        mainActivity?.let { activity ->
            activity.navigate("ChatDetailView", false, listOf(chatId, userId, username))
        }
    }
}
