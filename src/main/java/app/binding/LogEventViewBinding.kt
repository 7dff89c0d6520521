package app.binding

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The event log screen (log_event_view): the empty text, the progress, the entries, the button
 * that shows every entry again and the toolbar. The set-up also calls the progress loadingView
 * and the button actionButton.
 */
class LogEventViewBinding(
    val rootView: FrameLayout,
    val emptyTextView: TextView,
    val progressBar: ProgressBar,
    val logEventRecyclerView: RecyclerView,
    val resetButton: FloatingActionButton,
    val toolbar: MaterialToolbar,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    val loadingView: ProgressBar get() = progressBar
    val actionButton: FloatingActionButton get() = resetButton
}
