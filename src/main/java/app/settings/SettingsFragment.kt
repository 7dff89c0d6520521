/*
 * Shows the settings list in a RecyclerView and connects it to coroutine jobs and a sign-out flow.
 * setupRecyclerView must create the adapter before setupViews runs, or the payload assignment is
 * skipped. setupViews starts ObserveEventsJob to collect the shared events flow and launches
 * LoadSettingsJob. Item edits pass through updateItem to SettingChangeHandler. Confirming the
 * sign-out dialog clears the list, stops the gather service and runs SignOutTask with a
 * ClearCacheTask. onDestroyView releases the adapter and emits an empty list.
 */
package app.settings

import app.adapter.AdapterConfig
import app.base.BaseFragment
import app.binding.SettingsBinding
import app.command.SignOutTask
import app.command.SignOutViewModel
import app.di.ContextUtils
import app.dispatch.AppDispatchers
import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import app.parcel.checkParcel
import app.ui.holder.FormListener
import app.ui.util.FragmentHelper
import app.ui.util.hide
import app.ui.util.show
import android.os.Parcel
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import settings.SettingItemUi
import settings.SettingKey
import settings.SettingType
import app.ui.holder.SettingsListAdapter as MultiTypeAdapter

class SettingsFragment : BaseFragment<SettingsBinding>(),
    FormListener,
    DialogCallbacks {

    companion object {
        @JvmField
        val SETTINGS_ITEMS = arrayOf(
            SettingItemUi(
                0,
                "",
                SettingKey.Sos,
                SettingType.Sos,


                ),
            SettingItemUi(
                icon = 0,
                title = "",
                key = SettingKey.SosShake,
                type = SettingType.Switch,

                ),
            SettingItemUi(
                icon = 0,
                title = "",
                key = SettingKey.Language,
                type = SettingType.Language,
            ),

            SettingItemUi(
                icon = 1,
                title = "",
                key = SettingKey.SyncForms,
                type = SettingType.Switch,

                ),
            SettingItemUi(
                icon = 1,
                title = "",
                key = SettingKey.SyncActivities,
                type = SettingType.Switch,

                ),
            SettingItemUi(
                icon = 0,
                title = "",
                key = SettingKey.OnlyByWifi,
                type = SettingType.Switch,

                ),
            SettingItemUi(
                icon = 1,
                title = "",
                key = SettingKey.ResumeShipments,
                type = SettingType.Switch,

                ),
            SettingItemUi(
                icon = 0,
                title = "",
                key = SettingKey.PolicyPrivacy,
                type = SettingType.Label,

            ),
            SettingItemUi(
                icon = 0,
                title = "",
                key = SettingKey.LogOut,
                type = SettingType.Label
            )
        ).toList()
    }

    /**
     * Nullable so onDestroyView can release it; it is created in setupRecyclerView and read with
     * ?. everywhere else.
     */
    var adapter: MultiTypeAdapter? = null

    // ! Injected fields
    lateinit var dispatcher: AppDispatchers

    // ! Fragment
    override fun bindingInflater() = SettingsBindingInflater

    // ! Dependency Injection
    override fun initDependencies() = ContextUtils.getComponent(this).core2().dependencies().let {
        // ! shared deps
        viewModelFactory = it.viewModelFactory()
        // dispatcher is lateinit, so initDependencies must run before launchObserver or
        // ClearCacheTask reads it.
        dispatcher = it.singletonComponent.dispatcherProvider.get()
    }

    override fun navigateBack() {
        // A nested child fragment is popped first; only when the child back stack is empty does
        // back leave this fragment through the parent manager.
        if (childFragmentManager.backStackEntryCount == 0){
            parentFragmentManager.popBackStack()
            return
        }
        childFragmentManager.popBackStack()
    }
    override fun setupRecyclerView() {
        binding?.let { binding ->
            adapter = MultiTypeAdapter(AdapterConfig.DEFAULT, 1)

            with(binding.recyclerView) {
                // Change animations are turned off, so list updates appear at once.
                itemAnimator = null
                // The qualified this is needed because inside with, a bare adapter would refer to
                // the RecyclerView's own property.
                adapter = this@SettingsFragment.adapter
            }
        }
    }

    // ! Setups
    override fun setupViews() = binding?.let { binding ->
        binding.progressView.show()

        // ? Adapter Settings
        adapter?.payload = this@SettingsFragment

        binding.toolbar.setNavigationOnClickListener {
            navigateBack()
        }

        // ? Coroutines
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so event collection ends when the view is
            // destroyed.
            ObserveEventsJob(this@SettingsFragment, binding)()
        }

        launchObserver()
    } ?: Unit

    /**
     * Launches [LoadSettingsJob] in the view lifecycle scope.
     */
    fun launchObserver() {
        // Loading runs on the main dispatcher and is cancelled together with the view.
        viewLifecycleOwner.lifecycleScope.launch(dispatcher.main) { LoadSettingsJob(this@SettingsFragment)() }
    }



    override fun updateItem(
        index: Int,
        value: String,
        id: SettingKey,
        type: SettingType
    ) {
        binding?.let {
            // Does nothing once binding is null, that is, after the view is destroyed.
            SettingChangeHandler(id, index, value,  this@SettingsFragment)(it)
        }
    }

    /**
     * No file descriptors are written, so the Parcelable contents mask is 0.
     */
    override fun describeContents() = 0

    // ! Listeners implementations
    override fun onDialogAction(
        dialog: AlertDialogFragment,
        whichButton: Int,
        result: Any?
    )  {
        // The dialog is dismissed for every button, and only the sign-out button goes further.
        dialog.dismiss()
        // resource id of the sign-out button
        if (whichButton != 2132017293) return
        binding?.let { binding ->
            adapter?.submitList(emptyList()){
                binding.progressView.hide()
            }
        }
        context?.let {
            FragmentHelper.stopGatherService(it)
            // Sign-out runs in the view model's scope so it can outlive this view, and failures go
            // to onError.
            viewModel.viewModelScope.launch(viewModel.dispatcher.main) {
                SignOutTask(
                    viewModel,
                    ClearCacheTask(it,this@SettingsFragment),

                    { this@SettingsFragment.onError() })()
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter's reference to this fragment before the adapter itself is dropped.
        adapter?.payload = null
        adapter = null
        // tryEmit never suspends, and with this flow's default zero buffer the empty list can be
        // dropped instead of delivered.
        events.tryEmit(emptyList())
    }

    // ! SignOut
    private val viewModel: SignOutViewModel by viewModels { viewModelFactory }
    
    // ! Events channel
    val events = MutableSharedFlow<List<SettingItemUi>>()

    /**
     * Parceling only calls checkParcel on the destination, and no fragment state is written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.checkParcel()
}
