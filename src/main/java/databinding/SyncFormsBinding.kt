package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.dispatch2.NewFormsInflater
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbeno.presentation.ui.customs.CounterView

/**
 * Binding of a forms list: the assigned forms (new_forms_view, with its counter) and the pending
 * captures (pending_forms, no counter) share it.
 */
class SyncFormsBinding(
    val rootView: FrameLayout,
    val progressBar: ProgressBar,
    val emptyTextView: AppCompatTextView,
    val recyclerView: RecyclerView,
    val button: FloatingActionButton,
    val counter: CounterView? = null,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    /** Shown while the list loads (PendingFormsFragment.setLoading). */
    val content: View get() = progressBar
    val loading: View get() = progressBar

    /** The names the forms tabs' search (RoutedCallback) reads. */
    val recycler: RecyclerView get() = recyclerView
    val emptyState: AppCompatTextView get() = emptyTextView

    /** Shows [items] in the list (its adapter is a ListAdapter), or the empty text when there are none. */
    fun showList(items: List<*>) {
        progressBar.visibility = View.GONE
        emptyTextView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        counter?.setCount(items.size)
        @Suppress("UNCHECKED_CAST")
        (recyclerView.adapter as? ListAdapter<Any?, *>)?.submitList(items.toList())
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SyncFormsBinding =
            NewFormsInflater.INFLATER.invoke(inflater, parent, attachToParent)
    }
}

/** The pending captures list (layout pending_forms). */
typealias PendingFormsBinding = SyncFormsBinding
