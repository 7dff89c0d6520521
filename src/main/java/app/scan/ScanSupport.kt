package app.scan

import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.code.CodeViewModel
import app.dialog.DialogConfig
import app.dialog.DialogHelper
import app.dialog.model.DialogAction
import app.navigation.NavigationActivity
import app.payload.CodePayload
import com.solbeno.codescanner.models.Code
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.ScanningCodesViewBinding
import dispatchers.AppDispatchers

/** The state the code scan shows: a code being sent (SYNCING) or nothing going on (IDLE). */
object UiStatus {
    const val IDLE = 0
    const val SYNCING = 1
}

internal fun View.visible() {
    visibility = View.VISIBLE
}

internal fun View.gone() {
    visibility = View.GONE
}

/** The device's last known position as the main screen keeps it (0 before the first fix). */
internal fun Fragment.latitude(): Double = (activity as? NavigationActivity)?.getLatitude() ?: 0.0
internal fun Fragment.longitude(): Double = (activity as? NavigationActivity)?.getLongitude() ?: 0.0

internal fun CodeScannerFragment.getViewModel(): CodeViewModel = viewModel

internal val CodeViewModel.dispatchers: AppDispatchers get() = dispatcher

/**
 * A scanned code as the code scan keeps it: code (URL-encoded) and format, its image, the scan's
 * fixed form (5555) and sub-form (-69), and the image file's id as capture id.
 */
internal fun CodePayload(
    latitude: Double,
    longitude: Double,
    viewType: Int,
    formId: Long,
    subFormId: Long,
    uri: Uri,
    code: String,
    format: String,
    captureId: String,
    repeaterGroupId: String,
    repeaterSubGroupId: String,
    isRequired: Boolean,
): CodePayload = CodePayload(
    code, format, uri, formId, subFormId, captureId, repeaterGroupId, repeaterSubGroupId,
    isRequired, latitude, longitude, viewType = viewType,
)

/** Shows the scanned code with its image and keeps its payload for the send button. */
internal suspend fun codeDetailsCoroutine(
    viewBinding: ScanningCodesViewBinding,
    codes: Code,
    listener: CodeScannerFragment,
    photoUri: Uri,
    payload: CodePayload,
) = CodeDetailsCoroutine(listener, viewBinding, codes, payload, photoUri).run()

/** What happened to a code, as a short message: -1 kept, 1 sent (with its caption), 2 unreadable image. */
internal fun Fragment.toast(message: Pair<Int, Any?>) {
    val context = context ?: return
    val text = when (message.first) {
        -1 -> getString(R.string.code_saved)
        1 -> getString(R.string.code_sent, message.second?.toString() ?: "")
        else -> getString(R.string.code_missing_file)
    }
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

/** Opens the scanner camera when the screen starts without one. */
class CameraPreviewListener(private val fragment: CodeScannerFragment, private val binding: ScanningCodesViewBinding) {
    suspend fun run() {
        if (fragment.childFragmentManager.findFragmentByTag(app.camera.CameraFragment::class.java.name) == null) {
            ScannerClickHandler(1, fragment).onClick(binding.buttonCamera)
        }
    }
}

/** Asks, for each code kept, whether to send it now; the answer (the code's id) starts its upload. */
class CaptureDao(private val fragment: CodeScannerFragment) {
    suspend fun run() = fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.viewModel.codeFlowPublic.collect { (kind, id) ->
            if (kind == -1 && id != null) {
                DialogHelper.show(
                    fragment,
                    DialogConfig(
                        R.string.title_send_code, R.string.message_send_code, false, true,
                        listOf(DialogAction(R.string.action_send_code, callback = fragment, cargo = id.toString())), 1
                    )
                )
            }
        }
    }
}
