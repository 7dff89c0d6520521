package app.binding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.solbeno.presentation.ui.customs.TextArea

/**
 * Binding of sub_form_qr_code (QrCodeBindingInflater): the QR image, the scan button, the progress
 * indicator, the status label and the code field. AttachmentField calls the same views by other
 * names (codeImage, scanButton, indicator, statusLabel, codeInput).
 */
class SubFormQrCodeBinding(
    val rootView: LinearLayout,
    val qrImage: AppCompatImageView,
    val qrImageWrapper: AppCompatImageView,
    val progressIndicator: CircularProgressIndicator,
    val shareBottom: TextView,
    val textArea: TextArea,
) : ViewBinding {
    val codeImage: AppCompatImageView get() = qrImage
    val scanButton: AppCompatImageView get() = qrImageWrapper
    val indicator: CircularProgressIndicator get() = progressIndicator
    val statusLabel: TextView get() = shareBottom
    val codeInput: TextArea get() = textArea

    override fun getRoot(): LinearLayout = rootView
}
