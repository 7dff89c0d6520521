/*
 * Shows completed forms in a list. It builds a MultiTypeAdapter with itself as the item listener
 * and, once started, feeds the view model's synFormsFlow through CompleteFormsStateCollector into
 * the view. The lazy viewModel reads the factory set in initDependencies on first access, so
 * initDependencies must run before that. The add button shows progress and asks the view model to
 * sync. An action on a CompletedFormUi item navigates to its submission detail through
 * MainActivity.
 */
package app.forms

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.api.FormUi
import app.base.BaseFragment
import app.binding.CompleteFormsViewBinding
import app.capture.SynFormsViewModel
import app.di.appComponent
import forms.completed.CompletedFormUi
import ui.adapter.MultiTypeAdapter
import app.ui.util.launchOnStarted
import app.ui.util.ViewUtils.showView
import app.util.logDebug
import kotlinx.coroutines.launch
import ui.callbacks.ItemListener

class CompleteFormsFragment : BaseFragment<CompleteFormsViewBinding>(), ItemListener {

    var adapter: MultiTypeAdapter? = null
    val viewModel: SynFormsViewModel by viewModels { viewModelFactory }

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> CompleteFormsViewBinding =  CompleteFormsInflater
    override fun initDependencies() {
        viewModelFactory = appComponent(this).viewModelFactory()
    }

    override fun setupRecyclerView() {
        val binding = binding ?: return
        val adapter = MultiTypeAdapter().apply {
            listener = this@CompleteFormsFragment
        }
        this.adapter = adapter
        // With the item animator removed, list updates redraw rows without change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
    }

    override fun setupViews() = bindListeners()

    fun bindListeners() {
        val binding = binding ?: return

        showView(binding.emptyText)

        launchOnStarted {
            launch { CompleteFormsStateCollector(this@CompleteFormsFragment, binding).refreshForms() }
        }

        binding.addButton.setOnClickListener {
            showView(binding.progressBar)
            viewModel.syncForms()
        }

        viewModel.collectCommands()
        viewModel.refreshState()

    }

    override fun onItemClicked(item: FormUi) {
    }

    override fun onItemLongClick(item: FormUi) {
        logDebug("onLongClick: $item")
    }

    override fun onItemAction(item: FormUi) {
        if(item is CompletedFormUi){
            (activity as? com.solbeno.presentation.MainActivity)?.let { item.toSubmissionDetail(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the listener and the adapter field drops their references to this fragment once
        // its view is destroyed.
        adapter?.listener = null
        adapter = null
    }

    override fun navigateBack(){
        this.parentFragmentManager.popBackStack()
    }
}
