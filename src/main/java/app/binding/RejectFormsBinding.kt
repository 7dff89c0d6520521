package app.binding

import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Binding of reject_forms (RejectFormsBindingInflater): the rejected captures, their empty text and progress, and the refresh button. */
class RejectFormsBinding(
    val rootView: FrameLayout,
    val loadingView: ProgressBar,
    val emptyView: AppCompatTextView,
    val recyclerView: RecyclerView,
    val submitButton: FloatingActionButton,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
