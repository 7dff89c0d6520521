/*
 * Shows a list of pending forms backed by SyncViewModel through a SyncFormsBinding.
 * initDependencies must set viewModelFactory before viewModel is first read, because the
 * viewModels delegate reads the factory on first access. Navigation events hand the row to
 * CreateRecordContinuation with mode 1. onDestroyView detaches and drops the adapter, and
 * setupRecyclerView builds a new one for the next view.
 */
package app.dispatch2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.api.FormUi
import app.capture.SyncViewModel
import base.BaseFragment
import databinding.SyncFormsBinding
import di.ContextUtils
import app.ui.util.ViewUtils
import listeners.ItemListener
import ui.adapter.MultiTypeAdapter

class PendingFormsFragment : BaseFragment<SyncFormsBinding>(), ItemListener {

    var adapter: MultiTypeAdapter? = null

    val viewModel: SyncViewModel by viewModels { viewModelFactory }

    override fun bindingInflater(): (layoutInflater:LayoutInflater, viewGroup:ViewGroup?, attachtoRoot:Boolean) -> SyncFormsBinding =
        SyncFormsBinding::inflate

    override fun initDependencies() {
        val appComponent = ContextUtils.appComponent(this)
        viewModelFactory = appComponent.presentationComponent().formsComponent().viewModelFactory()
    }

    override fun setupRecyclerView() {
        adapter = MultiTypeAdapter()
        // If the binding is null, the adapter is still created but not attached to any
        // RecyclerView.
        binding?.let { binding1: SyncFormsBinding ->
            binding1.recyclerView.adapter = adapter
        }
    }

    override fun setupViews() {
        withBinding(CurrentAccountContinuation(this, 0))
    }

    override fun onEvent(s:FormUi) {

    }

    override fun onMenuEvent(s: FormUi) {

    }

    override fun onNavigationEvent(s2: FormUi) {
        val action = CreateRecordContinuation(1, this, s2)
        // The continuation runs only while the fragment has a main activity; otherwise the event
        // is dropped.
        mainActivity?.let { action.invoke(it) }
    }

    /**
     * One flag drives both the content's visibility and the loading view's state.
     */
    fun setLoading(lo:Boolean) {
        binding?.let { it: SyncFormsBinding ->
            ViewUtils.setVisibleOrGone(it.content,lo)
            it.loading.setLoading(lo)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the reference is cleared, so it no longer holds onto the
        // destroyed view.
        adapter?.detach(null)
        adapter = null
    }
}
