package app.dispatch2

import android.os.Parcelable
import android.view.View
import android.widget.Toast
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.R
import databinding.SyncFormsBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * Binds what a forms tab's view model publishes. kind 0: a failed download of the assigned forms
 * (SyncViewModel.errors); kind 1: the pending captures (CapturedViewModel.events), shown at the
 * list position kept when one was opened.
 */
class FormsStateBinder(
    private val fragment: Any,
    private val binding: SyncFormsBinding,
    private val activity: MainActivity,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                (fragment as PendingFormsFragment).setLoading(false)
                binding.progressBar.visibility = View.GONE
                Toast.makeText(activity, R.string.forms_download_failed, Toast.LENGTH_LONG).show()
            }
            else -> {
                binding.showList(value as List<*>)
                (activity.fragmentCache.remove("PendingForms") as? Parcelable)?.let {
                    binding.recyclerView.layoutManager?.onRestoreInstanceState(it)
                }
            }
        }
    }
}
