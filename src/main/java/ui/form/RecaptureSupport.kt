package ui.form

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.media.MediaUtils
import app.navigation.NavigationActivity
import kotlinx.coroutines.CoroutineScope

/** The view-model factory of the recapture screen (kind 0: the screen's own, set in initDependencies). */
class FactoryProducer(private val fragment: PhotoCaptureFragment, private val kind: Int) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = when (kind) {
        0 -> fragment.viewModelFactory
        else -> throw IllegalArgumentException("No view-model factory of kind $kind")
    }
}

/** Shows the picked photo (already copied into the app's files) in the recapture screen. */
class CurrentAccountContinuation(private val fragment: PhotoCaptureFragment, private val uri: Uri) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.setPhotoUri(uri)
}

/** Collects the recapture screen's refresh events (ui.form.collectState). */
suspend fun CollectStateContinuation(fragment: PhotoCaptureFragment) = fragment.collectState()

/** The device's last known position as the main screen keeps it (0 before the first fix). */
val Fragment.latitude: Double get() = (activity as? NavigationActivity)?.getLatitude() ?: 0.0
val Fragment.longitude: Double get() = (activity as? NavigationActivity)?.getLongitude() ?: 0.0

/** Copies a picked image into the app's files (MediaUtils.copyAttachment); null when it can't be read. */
fun MediaUtils.prepareUri(context: Context, uri: Uri): Uri? =
    runCatching { copyAttachment(context, uri) }.getOrNull()?.takeIf { it != Uri.EMPTY }

/** The observation typed in the recapture screen. */
internal val com.solbeno.presentation.ui.customs.TextArea.plainText: String get() = getPlainText()
