/*
 * Lists captured subforms through a SettingsAdapter and drives the view from a BindingDispatcher.
 * When a page is picked, a confirmation dialog is shown whose OK action carries the subform ID.
 * Confirming reads a platform string from the arguments, and the view model then loads that
 * subform on its io dispatcher.
 */
package app.forms.scan

import app.di.injector
import android.os.Parcel
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.base.BaseFragment
import app.capture.SubFormViewModel
import app.context.ContextUtils
import app.dialog.DialogHelper
import app.dialog.model.DialogAction
import app.dialog.model.DialogConfig
import app.dispatch.BindingDispatcher
import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import app.parcel.writeNothing
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.SimplifiedCapturedSubformsDetailViewBinding
import kotlinx.coroutines.launch
import settingsui.PageListener
import settingsui.SettingsAdapter

internal class SubformPickerFragment : BaseFragment<SimplifiedCapturedSubformsDetailViewBinding>(),
    PageListener, DialogCallbacks {
    /**
     * This is cleared in onDestroyView, so it is null whenever there is no view.
     */
    var adapter: SettingsAdapter? = null

    internal val vm: SubFormViewModel by viewModels { viewModelFactory }

    override fun bindingInflater() = SimplifiedSubformsBindingInflater
    override fun initDependencies() {
        viewModelFactory = injector().formsComponent().component().build()
    }

    override fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    override fun setupRecyclerView() {
        this.adapter = SettingsAdapter(1)
        // If the binding is null, the adapter is created but not attached.
        binding?.let { it.recyclerView.adapter = adapter }
    }

    override fun setupViews() {
        val observer = BindingDispatcher(this, 2)
        binding?.let { observer.invoke(it) }
    }

    /**
     * Nothing is written to the parcel, and describeContents reports 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeNothing()
    }

    override fun describeContents(): Int = 0

    /**
     * The subform ID is stored as the action's cargo and comes back as data in onDialogAction.
     */
    override fun showPage(subformId: Long) {
        val actions = listOf(
            DialogAction(
                R.string.ok,
                callback = this,
                cargo = subformId
            )
        )
        DialogHelper.show(this, DialogConfig(2132017794, 2132017515, false, true, actions))
    }

    override fun onDialogAction(dialog: AlertDialogFragment, which: Int, data: Any?) {
        if (data != null) {
            // A Long cargo survives the string round trip, for example 42L becomes "42" and then
            // 42. Non-numeric data would throw a NumberFormatException.
            val id = data.toString().toLong()
            // If there are no arguments, or no string is stored under this key, the confirmed
            // selection is dropped.
            arguments?.getString("")?.let { platform ->
                vm.viewModelScope.launch(vm.dispatchers.io) {
                    vm.load(platform, id)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.adapter = null
    }

    override fun showTitle(title: String) {
        // When mainActivity is null, the title is not shown.
        mainActivity?.showMessage(title)
    }

    override fun openPage() {}
}
