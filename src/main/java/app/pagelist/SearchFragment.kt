/*
 * Shows a searchable list of pages backed by SubFormViewModel and opens pages inside its own child
 * main frame. Items reload on resume and whenever the query becomes blank; a submitted query
 * starts a search instead. Refreshes, searches and validity checks are launched in the view
 * model's scope on its IO dispatcher, so they do not depend on the view's lifetime. Navigation
 * requests are posted to the root view and commit only while the fragment can still run a
 * transaction. Status dialogs send their button back through onDialogAction.
 */
package app.pagelist

import android.os.Parcel
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewModelScope
import app.api.FormArguments
import app.base.BaseFragment
import app.binding.FragmentSearchBinding
import app.capture.FormRefresher
import app.capture.FormValidityChecker
import app.capture.FormDataFetcher as GroupSearcher
import app.capture.SubFormViewModel
import app.dialog.DialogHelper
import app.di.injector
import app.dialog.model.DialogAction
import app.dialog.model.DialogConfig
import app.dispatch.ViewModelStoreLambda
import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import app.search.SearchListener
import app.util.context.ContextUtils
import app.util.log.ErrorLogger
import com.solbeno.presentation.ui.components.basics.adapter.util.PreloadLinearLayoutManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import settingsui.PageListener
import settingsui.SettingsAdapter

class SearchFragment :
    BaseFragment<FragmentSearchBinding>(),
    PageListener,
    SearchListener,
    View.OnClickListener,
    View.OnFocusChangeListener,
    View.OnLongClickListener,
    DialogCallbacks {

    /**
     * One unsynchronized lazy owner is shared by both lambdas below, so the view model store and
     * its creation extras come from the same owner.
     */
    private val ownerProvider = lazy(
        LazyThreadSafetyMode.NONE,
        ConfirmStoredSignUpContinuation(ConfirmStoredSignUpContinuation(this, 0), 1)
    )

    /**
     * The view model is created on first access with viewModelFactory, so initDependencies must
     * set the factory before anything reads viewModel.
     */
    val viewModel: SubFormViewModel by ViewModelLazy(
        SubFormViewModel::class,
        ViewModelStoreLambda(ownerProvider, 24),
        { viewModelFactory },
        ViewModelStoreLambda(ownerProvider, 25)
    )

    /**
     * The adapter stays null until setupRecyclerView runs, and it outlives the view; only its
     * selection is cleared in onDestroyView.
     */
    var adapter: SettingsAdapter? = null

    override fun bindingInflater() = SubFormsBindingInflater()

    override fun initDependencies() {
        viewModelFactory = injector().formsComponent().component().build()
    }

    override fun describeContents() = 0

    override fun navigateBack() {
        // This method acts only when no child page is on the child back stack; otherwise it does
        // nothing.
        if (this.childFragmentManager.backStackEntryCount <= 0) {
            mainActivity?.let { FragmentBlock(this, 0).invoke(it) }
            val args = getArgs()
            // A positive activityId, such as 5, pops back to the ActivitiesContainer entry and
            // keeps it because the flags are 0; a missing or non-positive id pops only the top
            // entry.
            if (args != null && args.activityId > 0) {
                this.parentFragmentManager.popBackStack("ActivitiesContainer", 0)
            } else {
                this.parentFragmentManager.popBackStack()
            }
        }
    }

    override fun setupRecyclerView() {
        adapter = SettingsAdapter(0)
        binding?.let {
            val context = it.root.context
            val layoutManager = PreloadLinearLayoutManager(context).apply {
                // Preload half a screen height beyond the visible area
                extraSpace = ContextUtils.getScreenSize(context).height / 2
            }
            with(it.recyclerView) {
                // Removing the item animator makes list updates redraw without change animations.
                this.itemAnimator = null
                this.layoutManager = layoutManager
                adapter = this@SearchFragment.adapter
            }
        }
    }

    override fun setupViews() {
        binding?.let { FragmentBlock(this, 1).invoke(it) }
        // The collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { app.forms.scan.observeContinuation(this@SearchFragment) }
    }

    fun showStatusDialog(status: Int) {
        // Statuses other than 0, 1 and 3 show no dialog; statuses 1 and 3 share the same button
        // text.
        when (status) {
            0 -> showDialog(status, 2132017815, 2132017480, 2132017735)
            1 -> showDialog(status, 2132017617, 2132017333, 2132017252)
            3 -> showDialog(status, 2132017391, 2132017393, 2132017252)
        }
    }

    fun loadItems() {
        // Without arguments, the error is logged and no refresh is launched.
        val args = getArgs() ?: return ErrorLogger.logError(this, "Arguments not found ")
        val vm = viewModel
        vm.viewModelScope.launch(vm.dispatchers.io) { FormRefresher(vm, args).run() }
    }

    fun getArgs(): FormArguments? = this.arguments?.let {
        // BundleCompat gives the typed lookup on all API levels; the result is null when there is
        // no bundle or no arguments entry.
        androidx.core.os.BundleCompat.getParcelable(it, "arguments", FormArguments::class.java)
    }

    fun showDialog(requestCode: Int, titleRes: Int, messageRes: Int, buttonRes: Int) {
        val checks = listOf(DialogAction(buttonRes, callback = this))
        // The status is passed as the request code, and the single action calls back into
        // onDialogAction.
        DialogHelper.show(this, DialogConfig(titleRes, messageRes, false, true, checks, requestCode))
    }

    override fun showPage(parentId: Long) {
        binding?.let {
            val anotherMenu = ShowPageAction(this, parentId)
            // The 1 ms post defers the transaction to a later main-loop pass instead of running it
            // inside the listener callback.
            it.root.postDelayed(anotherMenu, 1)
        }
    }

    override fun onDialogAction(dialog: AlertDialogFragment, which: Int, data: Any?) {
        when (which) {
            // Confirm button of the status 0 dialog
            2132017735 -> {
                val args = getArgs()
                if (args != null) {
                    val vm = viewModel
                    vm.viewModelScope.launch(vm.dispatchers.io) { FormValidityChecker(vm, args).run() }
                }
            }
            else -> dialog.close()
        }
    }

    override fun onClick(view: View?) {
        this.binding?.let {
            ViewEventBlock(view, this, 0).invoke(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.selectedItem = null
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Views that are not a SearchView are ignored; losing focus collapses the search action
        // view.
        val searchView = view as? SearchView ?: return
        if (!hasFocus) {
            searchView.onActionViewCollapsed()
        }
    }

    override fun onLongClick(view: View?): Boolean {
        this.binding?.let {
            ViewEventBlock(view, this, 1).invoke(it)
        }
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true
    }

    override fun onQueryTextChange(query: String?) {
        // Clearing the query reloads the full list, while a non-blank edit waits for a submit.
        if (query.isNullOrBlank()) {
            binding?.btnChangeView?.setProgressVisible(true)
            loadItems()
        }
    }

    override fun onQueryTextSubmit(query: String?) {
        binding?.btnChangeView?.setProgressVisible(true)
        val args = getArgs()
        // A null query or missing arguments means no search starts.
        if (args != null && query != null) {
            val vm = viewModel
            vm.viewModelScope.launch(vm.dispatchers.io) {
                GroupSearcher(vm, args.formId, args.captureId, args.repeaterSubGroupId, query).run()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The progress indicator is turned on first, and the list reloads on every resume.
        binding?.btnChangeView?.setProgressVisible(true)
        loadItems()
    }

    override fun showTitle(title: String) {
        mainActivity?.showMessage(title)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun openPage() {
        val args = getArgs()
        if (args != null) {
            binding?.let {
                it.root.postDelayed(OpenFragmentAction(this, args), 1)
            }
        } else {
            ErrorLogger.logError(this, "Arguments not found ")
        }
    }
}
