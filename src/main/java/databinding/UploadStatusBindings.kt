package databinding

import android.view.View
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import F1.a_2

/** An empty row of the completed-forms list. */
class PlaceholderItemBinding(private val root: View) : a_2 {
    override fun b(): View = root
}

/** A completed form's row without upload state. */
class FormItemBinding(private val root: View) : a_2 {
    override fun b(): View = root
}

/**
 * A completed form's upload row: the sent/total text, the progress bar, the state text and the
 * failure marker, inside container.
 */
class UploadStatusItemBinding(
    private val root: View,
    @JvmField val container: View,
    @JvmField val uploadProgress: TextView,
    @JvmField val uploaded: LinearProgressIndicator,
    @JvmField val uploadStatus: TextView,
    @JvmField val uploadFailed: View
) : a_2 {
    override fun b(): View = root
}
