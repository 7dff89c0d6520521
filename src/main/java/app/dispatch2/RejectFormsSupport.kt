package app.dispatch2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.RejectFormsBinding
import app.capture.RejectedSubFormsViewModel
import app.capture.reloadJob
import app.forms.model.RejectedSubFormUi
import com.solbeno.presentation.R
import dispatchers.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The rejected-captures tab's actions (kind 0 its setup with the binding, 1 the photo-id dialog). */
typealias RejectFormsActions = FormsActionHandler

/** Collects the rejected captures into the tab while it is started. */
class LifecycleCollectContinuation(private val fragment: RejectFormsFragment, private val binding: RejectFormsBinding) {
    suspend fun invoke() = lifecycleCollectContinuation(fragment, binding)
}

val RejectedSubFormsViewModel.dispatchers: AppDispatchers get() = dispatcher

/** Loads the rejected captures: the stored ones, or (fresh) those the platform reports now. */
fun RejectedSubFormsViewModel.fetchFormDetails(fresh: Boolean): Job =
    viewModelScope.launch(dispatcher.io) { reloadJob(fresh) }

/**
 * The rejected captures list: form, sub-form, folio, date and reason of each; a tap hands the row
 * to onOpen, a long press its photo id to onPhotoId.
 */
class RejectedAdapter(
    private val onOpen: (RejectedSubFormUi) -> Unit,
    private val onPhotoId: (Any?) -> Unit,
) : ListAdapter<Any?, RejectedAdapter.Row>(Diff) {

    class Row(val view: ViewGroup) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.rejectedTitle)
        val detail: TextView = view.findViewById(R.id.rejectedDetail)
        val reason: TextView = view.findViewById(R.id.rejectedReason)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_rejected_subform, parent, false) as ViewGroup)

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = getItem(position) as RejectedSubFormUi
        holder.title.text = holder.view.context.getString(R.string.rejected_row_title, item.formName, item.subFormName)
        holder.detail.text = holder.view.context.getString(R.string.rejected_row_detail, item.folio, item.date)
        holder.reason.text = item.reasonForRejection
        holder.view.setOnClickListener { onOpen(item) }
        holder.view.setOnLongClickListener {
            onPhotoId(item.photoId)
            true
        }
    }

    private object Diff : DiffUtil.ItemCallback<Any?>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as RejectedSubFormUi).photoId == (newItem as RejectedSubFormUi).photoId

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
