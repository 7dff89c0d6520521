package app.binding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of sub_form_multi_codes (SubFormBindingInflater): the empty hint, the scan button, the code list and the status label. */
class SubFormMultiCodesBinding(
    val rootView: LinearLayout,
    val emptyLayout: LinearLayout,
    val addButton: AppCompatImageView,
    val codesList: RecyclerView,
    val statusLabel: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
