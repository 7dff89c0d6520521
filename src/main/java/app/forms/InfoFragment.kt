/*
 * Lists the sub-forms of one capture with a count of those sent. Once the view exists, the toolbar
 * and the back button both pop the screen. While the view is at least STARTED, three coroutines
 * run: one collects the state into showSubForms, one handles the view model's results for the
 * capture id, and one polls the upload. showSubForms hides the progress bar, writes the summary
 * and submits the rows. onDestroyView clears the binding, so a list that arrives after that is
 * dropped.
 */
package app.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.FormSubmissionDetailViewBinding
import app.capture.CapturedFormsViewModel
import app.capture.collectAndHandleCoroutine
import app.capture.pollingEmitCoroutine
import app.di.ContextUtils
import app.forms.model.CapturedSubFormUi
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import com.solbeno.presentation.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * The submission detail (route FormSubmissionDetailView, argument capture_id): the sub-forms of one
 * capture and whether the platform has received each, refreshed at every step of the upload.
 */
class InfoFragment : Fragment() {

    /**
     * The view model comes from the app component's factory and is scoped to this fragment.
     */
    val viewModel: CapturedFormsViewModel by viewModels { ContextUtils.appComponent(this).viewModelFactory() }

    private var binding: FormSubmissionDetailViewBinding? = null
    private val adapter = SubFormStatusAdapter()

    /**
     * A missing argument gives an empty id, which both coroutines receive as it is.
     */
    private val captureId: String get() = arguments?.getString("capture_id").orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FormSubmissionDetailInflater(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        binding.toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        // The callback is tied to the view's lifecycle, so it is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { parentFragmentManager.popBackStack() }
        binding.recyclerView.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // Leaving STARTED cancels all three coroutines, and each return to STARTED starts them
            // over, so polling stops while the screen is hidden.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collecting before the first emit below: the flow keeps no value for a late collector.
                launch(start = CoroutineStart.UNDISPATCHED) { DetailStateCollector(this@InfoFragment).refreshForms() }
                launch { collectAndHandleCoroutine(viewModel, captureId) }
                // The polling runs in the block's own coroutine, after both launches are already
                // running.
                pollingEmitCoroutine(viewModel, captureId)
            }
        }
    }

    /** Shows the captured sub-forms and how many of them are SENT. */
    fun showSubForms(subForms: List<CapturedSubFormUi>) {
        val binding = binding ?: return
        binding.progressBar.visibility = View.GONE
        // For example, three sub-forms of which two are SENT fill the summary with 2 and 3.
        val sent = subForms.count { it.status == SubFormStatus.SENT }
        binding.summary.text = getString(R.string.submission_summary, sent, subForms.size)
        adapter.submitList(subForms)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the binding is dropped, so the list holds no reference to
        // it after the view is gone.
        binding?.recyclerView?.adapter = null
        binding = null
    }

    private class SubFormStatusAdapter : ListAdapter<CapturedSubFormUi, SubFormStatusAdapter.Holder>(Diff) {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.submission_item_name)
            val status: TextView = view.findViewById(R.id.submission_item_status)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.form_submission_detail_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = getItem(position)
            holder.name.text = item.name
            holder.status.setText(if (item.status == SubFormStatus.SENT) R.string.submission_sent else R.string.submission_not_sent)
        }

        object Diff : DiffUtil.ItemCallback<CapturedSubFormUi>() {
            /**
             * An item matches only when both id and order are equal; the same id at a new order
             * counts as a removal plus an insertion.
             */
            override fun areItemsTheSame(oldItem: CapturedSubFormUi, newItem: CapturedSubFormUi) =
                oldItem.id == newItem.id && oldItem.order == newItem.order
            /**
             * Only name and status are compared, because those are the only fields a row shows.
             */
            override fun areContentsTheSame(oldItem: CapturedSubFormUi, newItem: CapturedSubFormUi) =
                oldItem.name == newItem.name && oldItem.status == newItem.status
        }
    }
}
