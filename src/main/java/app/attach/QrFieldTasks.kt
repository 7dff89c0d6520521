package app.attach

import android.net.Uri
import android.view.View
import app.api.FormEvent
import app.binding.SubFormQrCodeBinding
import app.context.ContextUtils
import kotlinx.coroutines.CoroutineScope

/** Where the QR field gets its binding from: QrCodeBindingInflater. */
object CreateRecordContinuation {
    @JvmField
    internal val BINDING_FACTORY = QrCodeBindingInflater
}

/** The QR field's scan button (kind 0): closes the keyboard and opens the QR scanner of the capture host. */
class ErrorListenerState(private val field: AttachmentField, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        ContextUtils.hideKeyboard(view)
        view.requestFocus()
        field.formListener?.showModeFragment(kind)
    }
}

/** The load started for each text change: after a 500 ms pause, renders the typed code as a QR image. */
class TextChangeCoroutine(private val owner: AttachmentField, private val content: CharSequence?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = delayedLoadQr(owner, content)
}

/** Shows the selected payload and its image in the field (main thread). */
class UpdateQrDisplayCoroutine(
    private val owner: AttachmentField,
    private val binding: SubFormQrCodeBinding,
    private val data: FormEvent,
    private val uri: Uri?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateQrDisplay(owner, binding, data, uri)
}
