/*
 * Shows the device information screen: it inflates DeviceInfoViewBinding, takes its view model
 * factory from the app component, and starts two collectors once the binding exists. One collector
 * feeds the view model's eventFlow into a StateCollector, and the other feeds signalFlow into a
 * ChatListCollector. showResult hands a result to ReportBlock.
 */
package app.deviceinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.DeviceInfoViewBinding
import app.command.DeviceInfoViewModel
import app.support.ContextUtils
import app.base.BaseFragment
import kotlinx.coroutines.launch

class DeviceInfoFragment :
    BaseFragment<DeviceInfoViewBinding>() {
    /**
     * The viewModels delegate is lazy, and its factory lambda reads viewModelFactory on first
     * access, so initDependencies must have assigned it before viewModel is first read.
     */
    val viewModel: DeviceInfoViewModel by viewModels { viewModelFactory }

    /**
     * Returns a function taking the same three arguments as the generated inflate, and passes them
     * straight through.
     */
    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DeviceInfoViewBinding =
        { inflater, viewGroup, attachToParent ->
            DeviceInfoViewBinding.inflate(inflater, viewGroup, attachToParent)
        }

    override fun initDependencies() {
        // The factory comes from the application component that ContextUtils resolves for this
        // fragment.
        viewModelFactory = ContextUtils.appComponent(this).viewModelFactory()
    }

    override fun setupViews() {}

    /** The screen's binding while its view exists (the state collector's name for it). */
    val viewBinding: DeviceInfoViewBinding? get() = binding

    /** Shows the device information of [result]: the text, the link status (ReportBlock's device branch). */
    fun showResult(binding: DeviceInfoViewBinding, result: app.command.CommandResult) {
        // The value 29 is passed through unchanged; repeatOnStartedBinding gives the same value to
        // StateCollector.
        app.crashreport.ReportBlock(29, result.info, this).invoke(binding)
    }

    override fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    override fun setupRecyclerView() {
        // Nothing is launched when binding is null, so the screen then collects neither flow.
        binding?.let { binding ->
            lifecycleScope.launch { repeatOnStartedBinding(binding) }
            // A separate launch is needed because repeatOnLifecycle suspends until the lifecycle
            // is destroyed, so a second call in the first coroutine would never run.
            lifecycleScope.launch { repeatOnStarted() }
        }
    }
}
