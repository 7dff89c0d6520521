package app.forms.scan

import app.account.AuthState
import app.forms.showForms
import com.solbeno.presentation.ui.auth.AuthActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.action.ScreenCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Flow collector shared by several screens: kind picks what each collected value does to target
 * (and, for the three-argument form, to extra).
 *
 * 6: the auth host's session state; a finished sign-in (AuthState.Done) opens the main screen;
 *    on the completed forms tab's binding, the completed forms.
 * 8: the main screen's location (NavigationActivity.lastLocation), handed on to the screens shown on it.
 */
class ChatListCollector(
    @JvmField val target: Any?,
    @JvmField val kind: Int = 0,
    @JvmField val extra: Any? = null,
) : FlowCollector<Any?> {

    constructor(kind: Int, target: Any?, extra: Any?) : this(target, kind, extra)

    override suspend fun emit(value: Any?) {
        when (kind) {
            6 -> if (target is AuthActivity) {
                if (value == AuthState.Done) target.openMain()
            } else if (target is app.binding.CompleteFormsViewBinding) {
                target.showForms(value as List<*>)
            }
            // 8: the main screen's location: the activity keeps the latest fix, and the screens that
            // follow it (the capture screen's fields) get it on the main thread.
            8 -> (target as app.navigation.NavigationActivity).let { activity ->
                activity.lastLocation = value as android.location.Location
                withContext(Dispatchers.Main) {
                    activity.supportFragmentManager.shown().filterIsInstance<ScreenCallbacks>().forEach { it.onLocationChanged(value) }
                }
            }
            9, 10, 12, 14 -> collectAuthResult(kind, target, value)
            // 0 (one-argument form): on the device information screen, a change of the platform
            // channel reads the information again.
            0 -> when (target) {
                is app.deviceinfo.DeviceInfoFragment -> target.viewModel.load()
                // the evidence screen: a photo finished uploading, so its list is loaded again.
                is app.evidence.PhotographicEvidenceFragment -> target.viewModelInstance().syncPhotosSince(0)
                else -> throw IllegalStateException("ChatListCollector kind 0 has no handler for $target")
            }
            // 3: the recapture screen: its recapture was kept; the service uploads it (its photo
            // id) and the screen closes.
            3 -> (target as ui.form.PhotoCaptureFragment).let { screen ->
                screen.viewModel.loadingState.value?.let { app.ui.util.FragmentHelper.sendRejectedPhotoId(screen, it.photoId) }
                screen.navigateBack()
            }
            else -> throw IllegalStateException("ChatListCollector kind $kind has no handler")
        }
    }

    /** The fragments of this manager and, within each, of its own children. */
    private fun FragmentManager.shown(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.shown() }
}
