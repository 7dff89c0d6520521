package app.evidence

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.EvidenceRowBinding
import app.ui.progress.TransferStatusViewHolder
import com.solbeno.presentation.R
import ui.photoevidence.PhotoEvidenceUi

/**
 * The evidence list: one row per photo with its transfer (TransferStatusViewHolder), and the
 * separator record (type 0) between the photos still uploading and those sent. Tapping a photo
 * that isn't sent hands its id to onRetry (a forced upload).
 */
class EvidenceAdapter(private val onRetry: (String) -> Unit) :
    ListAdapter<Any?, RecyclerView.ViewHolder>(Diff) {

    override fun getItemViewType(position: Int): Int = if ((getItem(position) as PhotoEvidenceUi).type == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_photo_evidence_separator, parent, false)) {}
        } else {
            TransferStatusViewHolder(EvidenceRowBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) as PhotoEvidenceUi
        if (holder is TransferStatusViewHolder) {
            holder.bind(item)
            holder.itemView.setOnClickListener {
                if (item.status != "SENT") onRetry(item.id)
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<Any?>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as PhotoEvidenceUi).id == (newItem as PhotoEvidenceUi).id
        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
