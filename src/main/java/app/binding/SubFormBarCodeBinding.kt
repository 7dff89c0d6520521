package app.binding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.solbeno.presentation.ui.customs.TextArea

/**
 * Binding of sub_form_bar_code (BarCodeBindingInflater): the code image, the scan button, the
 * progress indicator, the status label and the code field. The field fragment calls the same views
 * by other names (actionButton, codeInput, imagePreview, photoView).
 */
class SubFormBarCodeBinding(
    val rootView: LinearLayout,
    val image: AppCompatImageView,
    val icon: AppCompatImageView,
    val indicator: CircularProgressIndicator,
    val status: TextView,
    val area: TextArea,
) : ViewBinding {
    val actionButton: AppCompatImageView get() = icon
    val codeInput: TextArea get() = area
    val imagePreview: AppCompatImageView get() = image
    val photoView: CircularProgressIndicator get() = indicator

    override fun getRoot(): LinearLayout = rootView
}
