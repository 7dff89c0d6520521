package app.binding

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.solbeno.presentation.ui.customs.TextArea

/**
 * Binding of sub_form_recapture_container (RecaptureContainerInflater), the recapture of a rejected
 * photo: the rejection reason, the photo placeholder (tapped to take the photo, hidden once there is
 * one), the photos, the observation (area) and the send button; filters opens the rejection's
 * details.
 */
class RejectBinding(
    val rootView: ConstraintLayout,
    val filters: ImageView,
    val placeholder: ImageView,
    val input: TextArea,
    val reason: AppCompatTextView,
    val recycler: RecyclerView,
    val btnSend: MaterialButton,
) : ViewBinding {
    val label: ImageView get() = placeholder
    val closeButton: ImageView get() = placeholder
    val viewButton: MaterialButton get() = btnSend
    val retakeButton: ImageView get() = filters
    val area: TextArea get() = input

    override fun getRoot(): ConstraintLayout = rootView
}
