/*
 * Shows one stored activity and lets the user open its forms. onViewCreated disables the
 * open-forms button and then collects viewModel.activityRequests for as long as the view lives.
 * Each ActivityDetailUi it receives fills the four text views and enables the button, bound to
 * that detail. Separately, it runs FetchDistanceAction on the IO dispatcher with the current time
 * and the activityId argument. A click calls openForms, which runs FetchSerializedAction on IO and
 * passes its result to ActionHandler with the hosting MainActivity. OpenActivityFormsAction is a
 * parcelable dialog callback that keeps only an id and navigates to ActivityFormsViews with it.
 */
package app.activity.detail

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.action.ActionHandler
import app.activity.ActivityViewModel2
import app.activity.FetchDistanceAction
import app.activity.FetchSerializedAction
import app.activity.model.ActivityDetailUi
import app.di.ContextUtils
import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import app.navigation.NavigationActivity
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The detail of one activity (argument activityId): its name, address, assignment date and
 * observations, and a button that opens its forms.
 */
class ActivityDetailFragment : Fragment(R.layout.fragment_activity_detail) {

    val viewModel: ActivityViewModel2 by viewModels { ContextUtils.appComponent(this).viewModelFactory() }

    /**
     * Reads the "activityId" argument that newInstance writes; it is 0 when the fragment has no
     * arguments or no such key.
     */
    private val activityId: Long get() = arguments?.getLong("activityId") ?: 0L

    /**
     * Null when the host is any other activity type, and then openForms does nothing after its
     * fetch.
     */
    val mainActivity: MainActivity? get() = activity as? MainActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val openForms = view.findViewById<View>(R.id.open_forms)
        // Stays disabled until a detail arrives, so a click can never run without a detail to pass
        // to openForms.
        openForms.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            // Values of any other type are ignored. Each new detail rebinds the click listener, so
            // a click always uses the latest detail shown.
            viewModel.activityRequests.collect { detail ->
                if (detail is ActivityDetailUi) {
                    show(view, detail)
                    openForms.isEnabled = true
                    openForms.setOnClickListener { openForms(detail) }
                }
            }
        }
        // Launched in the view lifecycle scope, so it is cancelled when the view is destroyed.
        // Only the IO dispatcher separates it from the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            FetchDistanceAction(viewModel, System.currentTimeMillis(), activityId)()
        }
    }

    private fun show(view: View, detail: ActivityDetailUi) {
        view.findViewById<TextView>(R.id.activity_name).text = detail.name
        view.findViewById<TextView>(R.id.activity_address).text = getString(R.string.activity_address) + ": " + detail.address
        view.findViewById<TextView>(R.id.activity_date).text = getString(R.string.activity_assigned_date) + ": " + detail.assignedDate
        view.findViewById<TextView>(R.id.activity_observation).text = getString(R.string.activity_observation) + ": " + detail.observation
    }

    /** Without forms a dialog offers to open the forms view anyway; otherwise it opens at once. */
    private fun openForms(detail: ActivityDetailUi) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The serialized forms are fetched off the main thread, and the handler is then built
            // back in the main-thread scope.
            val forms = withContext(Dispatchers.IO) { FetchSerializedAction(viewModel, detail)() }
            // ActionHandler receives this fragment, the detail and the value 9, and is invoked
            // with the MainActivity host.
            mainActivity?.let { ActionHandler(forms, this@ActivityDetailFragment, detail, 9).invoke(it) }
        }
    }

    companion object {
        /**
         * Writes the argument key that the activityId getter reads.
         */
        fun newInstance(activityId: Long) = ActivityDetailFragment().apply {
            arguments = Bundle().apply { putLong("activityId", activityId) }
        }
    }
}

/** The dialog action that opens the forms of activity [id] (from the detail's no-forms dialog). */
class OpenActivityFormsAction(private val fragment: Fragment?, private val id: Long) : DialogCallbacks {

    override fun onDialogAction(dialog: AlertDialogFragment, which: Int, data: Any?) {
        // An action rebuilt from a parcel has no fragment, so the dialog's own activity is used as
        // the navigation host.
        val host = fragment?.activity ?: dialog.activity
        // The dialog is dismissed before navigating; if the host is not a NavigationActivity,
        // nothing else happens.
        dialog.dismissDialog()
        (host as? NavigationActivity)?.navigate("ActivityFormsViews", true, id)
    }

    override fun describeContents(): Int = 0

    /** Only the id is kept: the screen is found again through the dialog's host. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the id is written, so createFromParcel must read exactly one long.
        dest.writeLong(id)
    }

    companion object CREATOR : Parcelable.Creator<OpenActivityFormsAction> {
        /**
         * Rebuilt with a null fragment, which makes onDialogAction fall back to dialog.activity.
         */
        override fun createFromParcel(source: Parcel) = OpenActivityFormsAction(null, source.readLong())

        override fun newArray(size: Int) = arrayOfNulls<OpenActivityFormsAction>(size)
    }
}
