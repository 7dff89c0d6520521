/*
 * Starts work from the confirm action of a dialog on the sub forms screen. It first hides the list
 * and shows progress, then picks one of two paths. With a form id, it runs ApplySelectionJob for
 * that form on the view model's IO dispatcher. Without one, it runs BatchRequestJob over the
 * adapter's current list. Nothing happens if the fragment has no adapter or the adapter has no
 * list.
 */
package app.dispatch2

import android.os.Parcel
import android.view.View
import androidx.lifecycle.viewModelScope
import app.capture.ApplySelectionJob
import app.capture.BatchRequestJob
import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import databinding.PendingFormsBinding
import app.ui.util.ViewUtils
import kotlinx.coroutines.launch
import util.ParcelUtils

class DialogConfirmAction (
    val fragment: SubFormsFragment,
    val binding: PendingFormsBinding,
    val formId: String?
) : DialogCallbacks {

    override fun describeContents(): Int = 0

    /**
     * The which and data arguments are not read; the path depends only on whether formId was
     * given.
     */
    override fun onDialogAction(dialog: AlertDialogFragment, which: Int, data: Any?) {
        val adapter = fragment.adapter
        if (adapter != null) {
            // The list is read before detach(null) is called, and this same reference is what the
            // batch job gets.
            val items = adapter.currentList
            if (items != null) {
                adapter.detach(null)
                fragment.binding?.let { ViewUtils.setVisibleOrGone(it.progressBar, true) }
                binding.emptyTextView.visibility = View.GONE
                val id = formId
                if (id != null) {
                    // A single form: the dialog is closed once the job reports back.
                    val vm = fragment.viewModel
                    vm.viewModelScope.launch(vm.dispatcher.io) {
                        ApplySelectionJob(vm, id, { dialog.dismiss() }).run()
                    }
                    return
                }
                val vm = fragment.viewModel
                // In the batch case the dialog is dismissed right after the launch, without
                // waiting for the job.
                vm.viewModelScope.launch(vm.dispatcher.io) { BatchRequestJob(items, vm).run() }
                dialog.dismiss()
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ParcelUtils.write(parcel)
    }
}
