package subform

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.payload.CodePayload
import com.solbeno.presentation.R

/**
 * The codes of a multiple-codes field: code and format of each; its delete button hands the code to
 * onRemove. code.items are the codes listed now.
 */
class CodesAdapter(private val onRemove: (Any?) -> Unit) : ListAdapter<CodePayload, CodesAdapter.Row>(Diff) {

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val code: TextView = view.findViewById(R.id.scannedCode)
        val format: TextView = view.findViewById(R.id.scannedFormat)
        val delete: ImageView = view.findViewById(R.id.scannedDelete)
    }

    /** The listed codes (code.items). */
    val code: CodesAdapter get() = this
    val items: List<CodePayload> get() = currentList

    /** Lists codes, running done once they are shown. */
    fun notifyChanged(codes: List<CodePayload>, done: Runnable) = submitList(codes, done)

    fun setCode(codes: List<CodePayload>) = submitList(codes)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_scanned_code, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = getItem(position)
        holder.code.text = item.code
        holder.format.text = item.format
        holder.delete.setOnClickListener { onRemove(item) }
    }

    private object Diff : DiffUtil.ItemCallback<CodePayload>() {
        override fun areItemsTheSame(oldItem: CodePayload, newItem: CodePayload) =
            oldItem.code == newItem.code && oldItem.format == newItem.format
        override fun areContentsTheSame(oldItem: CodePayload, newItem: CodePayload) = oldItem == newItem
    }
}
