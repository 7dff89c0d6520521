/*
 * Hosts the rejected sub-forms list. It inflates its binding through RejectFormsBindingInflater,
 * gets its view model from an injected factory, and fills the RecyclerView with an adapter that is
 * given this fragment, which handles a RejectedSubFormUi through invoke. invoke routes a row by
 * its status to a dialog or to recapture navigation. Dialog buttons come back through
 * onDialogAction. The adapter is dropped when the view is destroyed.
 */
package app.dispatch2

import android.os.Parcel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.RejectFormsBinding
import app.capture.RejectedSubFormsViewModel
import app.common.Defaults
import app.di.Injection
import app.base.BaseFragment as BaseBindingFragment
import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import app.forms2.dialog.options.DialogAction
import app.forms2.dialog.options.DialogConfig
import app.forms.model.RejectedSubFormUi
import app.navigation.NavigationActivity
import app.parcel.BundleUtil
import app.dispatch2.RejectedAdapter as MultiTypeAdapter
import app.ui.extensions.showDialog
import app.ui.util.FragmentHelper
import app.util.ErrorLogger

class RejectFormsFragment : BaseBindingFragment<RejectFormsBinding>(), (RejectedSubFormUi) -> Unit, DialogCallbacks {
    var adapter: MultiTypeAdapter? = null
    /**
     * Created lazily through viewModelFactory, so initDependencies must set the factory before
     * this is first read.
     */
    val viewModel: RejectedSubFormsViewModel by viewModels { viewModelFactory }

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> RejectFormsBinding {
        return RejectFormsBindingInflater
    }

    override fun initDependencies() {
        viewModelFactory = Injection.from(this).fragmentComponent().factory()
    }

    override fun setupRecyclerView() {
        // A RejectFormsActions built with 1 goes to the adapter, while setupViews applies one
        // built with 0 directly to the binding.
        this.adapter = MultiTypeAdapter(this, RejectFormsActions(this, 1))
        val binding = binding
        if (binding != null) {
            val recyclerView = binding.recyclerView
            recyclerView.itemAnimator = null
            recyclerView.adapter = this.adapter
        }
    }

    override fun setupViews() {
        val actions = RejectFormsActions(this, 0)
        val binding = binding
        if (binding != null) {
            actions.invoke(binding)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Status 1 shows a dialog whose action carries the photo ID; statuses other than -88, 0, 1 and
     * 2 open recapture for the rejected photo (its URL, the row's key).
     */
    override fun invoke(rejected: RejectedSubFormUi) {
        val status = rejected.status
        // statuses -88, 0 and 2 fall through to the generic error dialog
        if (status != -88 && status != 0) {
            if (status == 1) {
                // The first value is the one onDialogAction checks for, and the photo ID is what
                // that handler copies.
                val actions = listOf(DialogAction(2132017715, 0, 0, this, rejected.photoId))
                showDialog(DialogConfig(2132017748, 2132017743, false, true, actions, 3))
                return
            }
            if (status != 2) {
                // Navigation is skipped when the fragment has no main activity.
                val activity = mainActivity
                if (activity != null) {
                    NavigationActivity.navigate(activity, "SubFormRecaptureContainer", false, rejected.rejectedPhotoURL, 6)
                }
                return
            }
        }
        val defaultValue = Defaults.value
        val actions = listOf(DialogAction(2132017637, 0, 0, this, null))
        showDialog(DialogConfig(2132017299, 2132017300, false, true, actions, 0))
    }

    override fun onDialogAction(dialog: AlertDialogFragment, resultId: Int, data: Any?) {
        // Only this action logs a message and copies its data as text; every action closes the
        // dialog.
        if (resultId == 2132017715) {
            ErrorLogger.log(this, 2132017737)
            FragmentHelper.copyText(this, data.toString())
        }
        dialog.close()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared together with the view; setupRecyclerView creates a fresh one.
        this.adapter = null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        BundleUtil.write(parcel)
    }
}
