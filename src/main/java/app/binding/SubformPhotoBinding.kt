package app.binding

import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.github.chrisbanes.photoview.PhotoView
import com.solbeno.presentation.ui.customs.TextArea

/**
 * Binding of subform_photo (SubformPhotoBindingInflater), the photo field: the photo (zoomable),
 * its empty hint, the edit button, the status label and the description with its clear button.
 */
class SubformPhotoBinding(
    val rootView: ConstraintLayout,
    val clear: ImageButton,
    val editButton: AppCompatImageView,
    val photo: PhotoView,
    val emptyView: AppCompatTextView,
    val statusLabel: TextView,
    val description: TextArea,
) : ViewBinding {
    val photoView: PhotoView get() = photo

    override fun getRoot(): ConstraintLayout = rootView
}
