/*
 * Shows a list of subforms in a RecyclerView backed by a MultiTypeAdapter. The view state is
 * observed for as long as the view lifecycle lasts. On every resume, the SubFormViewModel is
 * refreshed with the FormArguments stored in the fragment's arguments.
 */
package app.forms.scan

import app.di.injector
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.api.FormArguments
import app.base.BaseFragment
import app.bundle.BundleUtil
import app.capture.SubFormViewModel
import app.context.ContextUtils
import app.diff.MultiItemDiffCallback
import app.list.MultiTypeAdapter
import app.binding.FrameRecyclerBinding
import com.solbeno.presentation.ui.components.basics.adapter.util.PreloadLinearLayoutManager
import kotlinx.coroutines.launch

internal class SimplifiedSubformsFragment : BaseFragment<FrameRecyclerBinding>() {
    /**
     * The delegate is lazy and reads viewModelFactory on first access. initDependencies must
     * therefore run before vm is used.
     */
    internal val vm: SubFormViewModel by viewModels { viewModelFactory }
    var adapter: MultiTypeAdapter? = null
    override fun bindingInflater() = ReviewCapturedSubFormsBindingInflater
    override fun initDependencies() {
        viewModelFactory = injector().formsComponent().component().build()
    }

    override fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    override fun setupRecyclerView() {
        this.adapter = MultiTypeAdapter(MultiItemDiffCallback(6), 4)
        // If the binding is not a FrameRecyclerBinding, the adapter is created but never attached.
        with(binding as? FrameRecyclerBinding ?: return) {
            // Lays out half a screen height ahead of the visible items
            val layoutManager = PreloadLinearLayoutManager(root.context).apply {
                // For example, a screen height of 2000 px gives extraSpace = 1000 px.
                extraSpace = ContextUtils.screenSize(root.context).height / 2
            }
            root.apply {
                recyclerView.apply {
                    this.layoutManager = layoutManager
                    this.adapter = this@SimplifiedSubformsFragment.adapter
                }
            }
        }
    }

    override fun setupViews() {
        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { observeStateCoroutine() }
    }

    override fun onResume() {
        super.onResume()
        // If the "arguments" bundle entry is absent, no refresh happens on this resume.
        val args = arguments?.let {
            BundleUtil.getParcelable(it, "arguments", FormArguments::class.java)
        } ?: return
        // The refresh runs in the view model's scope on its io dispatcher, so it can outlive this
        // fragment's view.
        vm.viewModelScope.launch(vm.dispatchers.io) {
            vm.refresh(args)
        }
    }
}
