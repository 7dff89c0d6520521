package app.dispatch

import android.os.Parcelable
import app.dispatch2.PendingFormsFragment
import com.solbeno.presentation.MainActivity
import databinding.SyncFormsBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows a list a forms screen's view model publishes. kind 2: the assigned forms
 * (SyncViewModel.events), at the list position kept when a form was opened.
 */
class FormEventCollector(
    private val kind: Int,
    private val fragment: Any,
    private val binding: SyncFormsBinding,
) : FlowCollector<List<*>> {

    override suspend fun emit(value: List<*>) {
        check(kind == 2) { "FormEventCollector kind $kind has no handler" }
        val fragment = fragment as PendingFormsFragment
        fragment.setLoading(false)
        binding.showList(value)
        ((fragment.activity as? MainActivity)?.fragmentCache?.remove("AssignedForms") as? Parcelable)?.let {
            binding.recyclerView.layoutManager?.onRestoreInstanceState(it)
        }
    }
}
