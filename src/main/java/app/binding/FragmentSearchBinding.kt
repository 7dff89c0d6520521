package app.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.solbeno.presentation.ui.customs.CounterView

/**
 * Binding of fragment_search, the sub-form list of a capture (inflated by
 * app.pagelist.SubFormsBindingInflater): toolbar, sub-form counter, filter text, list, next-page
 * progress and the add-form button; main_frame (in the layout) hosts the capture screens.
 */
class FragmentSearchBinding(
    private val rootView: FrameLayout,
    @JvmField val btnChangeView: CounterView,
    @JvmField val tvFilter: AppCompatTextView,
    @JvmField val pbNextPageProgressBar: ProgressBar,
    @JvmField val fabAddForm: ExtendedFloatingActionButton,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val tbToolbar: MaterialToolbar
) : ViewBinding {
    override fun getRoot(): View = rootView
}
