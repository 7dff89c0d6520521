package app.dispatch

import androidx.fragment.app.viewModels
import app.base.BaseFragment
import app.binding.LogEventViewBinding
import app.di.ContextUtils

/**
 * The event log screen, route 'LogEventView': the entries of today (the toolbar's menu) or all of
 * them (the button); an entry opens its text in LogEventDetailFragment.
 */
class GatherFragment : BaseFragment<LogEventViewBinding>() {

    val viewModel: GatherViewModel by viewModels { viewModelFactory }

    var adapter: EventLogAdapter? = null

    @JvmName("requireViewModel")
    fun getViewModel(): GatherViewModel = viewModel

    override fun bindingInflater() = LogEventBindingInflater

    override fun initDependencies() {
        viewModelFactory = ContextUtils.appComponent(this).viewModelFactory()
    }

    override fun setupRecyclerView() {
        adapter = EventLogAdapter(this)
        binding?.logEventRecyclerView?.adapter = adapter
    }

    override fun setupViews() {
        binding?.let { BindingDispatcher(this, 0).invoke(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }
}

/** The event log's set-up, once the view exists: the entries are shown while the screen is started. */
suspend fun BindScreenCoroutine(fragment: GatherFragment, binding: LogEventViewBinding) =
    fragment.LifecycleCollectJob(binding)
