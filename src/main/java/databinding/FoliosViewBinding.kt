package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbeno.presentation.ui.customs.CounterView

/**
 * The folios screen (folios_view): toolbar, counter, list, empty text, progress and the reload
 * button. The screen's helpers also call the progress loadingView, the empty text emptyView and
 * the button actionButton.
 */
class FoliosViewBinding(
    val rootView: FrameLayout,
    val counterView: CounterView,
    val textView: AppCompatTextView,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView,
    val button: FloatingActionButton,
    val toolbar: MaterialToolbar,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    val loadingView: View get() = progressBar
    val emptyView: View get() = textView
    val actionButton: FloatingActionButton get() = button

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FoliosViewBinding =
            app.folios.FoliosBindingFactory.invoke(inflater, parent, attachToParent)
    }
}
