package app.forms

import android.view.View
import androidx.recyclerview.widget.ListAdapter
import app.binding.CompleteFormsViewBinding

/** Shows the completed forms: the list, the empty text when there are none, and no progress. */
fun CompleteFormsViewBinding.showForms(forms: List<*>) {
    progressBar.visibility = View.GONE
    emptyText.visibility = if (forms.isEmpty()) View.VISIBLE else View.GONE
    @Suppress("UNCHECKED_CAST")
    (recyclerView.adapter as? ListAdapter<Any?, *>)?.submitList(forms.toList())
}
