package app.binding

import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import androidx.viewbinding.ViewBinding

/**
 * Binding of photographic_evidence_view (EvidenceBindingInflater): the photo list with its empty
 * text, progress and pull-to-refresh, the camera button and the toolbar. The list collectors call
 * the same views loadingView/emptyView/emptyState and the screen setup actionButton.
 */
class DetailBinding(
    val rootView: FrameLayout,
    val emptyText: AppCompatTextView,
    val cameraButton: FloatingActionButton,
    val progressBar: ProgressBar,
    val swipeRefresh: SwipeRefreshLayout,
    val recyclerView: RecyclerView,
    val toolbar: MaterialToolbar,
) : ViewBinding {
    val loadingView: ProgressBar get() = progressBar
    val emptyView: AppCompatTextView get() = emptyText
    val emptyState: AppCompatTextView get() = emptyText
    val actionButton: FloatingActionButton get() = cameraButton

    override fun getRoot(): FrameLayout = rootView
}

/** The evidence screen's binding under the name its setup uses. */
typealias EvidenceBinding = DetailBinding
