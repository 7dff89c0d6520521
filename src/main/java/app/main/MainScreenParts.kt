package app.main

import androidx.fragment.app.Fragment
import app.binding.MainViewBinding
import app.dialog.DialogConfig
import app.dialog.DialogHelper
import app.dispatch2.RoutedCallback
import app.forms2.AlertDialogFragment
import app.sheet.DialogItem
import app.ui.util.FragmentHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import com.solbeno.presentation.R as AppR

/*
 * The parts of the home screen (MapTypeSelectorFragment) that its wiring (CallbackDispatcher 4)
 * starts, and the names its helpers use for what the app already has.
 */

/** Hands the map to a waiting coroutine (SupportMapFragment.getMapAsync). */
typealias MapReadyResumer = ContinuationResumer

/** Shows the unassigned-activity count on the activities item. */
typealias ClickListenerAdapter = BadgeCountBinder

/** An entry of the home menu was chosen: its action runs once the menu has closed. */
class MenuItemCoroutine(
    private val host: MapTypeSelectorFragment,
    private val item: DialogItem,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = MenuDialogShower(host, item).show()
}

/** The clean-up the menu's last entry asks for: the caches are cleared while [dialog] shows it (CacheClearer). */
class ResumeSos(
    private val host: MapTypeSelectorFragment,
    private val dialog: AlertDialogFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = CacheClearer(host, dialog).clear(scope)
}

/**
 * The toolbar's state while the view lives: the socket status (ONLINE / OFFLINE) and the SOS
 * state on the SOS button.
 */
class SettingsCollector(
    private val fragment: MapTypeSelectorFragment,
    private val binding: MainViewBinding,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = coroutineScope {
        launch { BindingFlowObserver(fragment, binding).observe() }
        fragment.viewModel.connectionState.collect(StateCollector(2, fragment))
    }
}

/** The device's position on the map: each location fix moves the marker (RoutedCallback 10). */
class MapEventsCollector(
    private val fragment: MapTypeSelectorFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val locations = fragment.mainActivity?.repository?.locationFlow ?: return
        locations.collect { location ->
            fragment.locationSource = location
            fragment.binding?.let { RoutedCallback(10, fragment, location).invoke(it) }
        }
    }
}

/**
 * The map type the user chose (0 hides the map): the map fragment is put in the map container
 * when missing, then attached with that type.
 */
class MapLoadingCollector(
    private val fragment: MapTypeSelectorFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.mapType.distinctUntilChanged().collect { type ->
            if (type != 0 && FragmentHelper.findChild(fragment, "MapFragX") == null && !fragment.isStateSaved) {
                fragment.childFragmentManager.beginTransaction()
                    .add(AppR.id.map_container, fragment.createLazyValue() as Fragment, "MapFragX")
                    .commitNowAllowingStateLoss()
            }
            MapTypeSelectorFragment.attachMapFragment(fragment, type)
        }
    }
}

/** Shows [dialog]'s content anew: its kind (0 error, 1 info, 2 success, 3 warning), title and message. */
fun AlertDialogFragment.setContent(type: Int, title: Int, message: Int, items: List<DialogItem>) =
    updateDialogViewsDelayed(type, title, message, items)

/** The clean-up found nothing more to do: the dialog closes. */
fun AlertDialogFragment.onDone() = dismissDialog()

/** Shows that the cached files were cleared (ResetPasswordContinuation's body). */
suspend fun AlertDialogFragment.ResetPasswordContinuation() {
    @Suppress("UNCHECKED_CAST")
    val body = ResetPasswordContinuation(this, null) as suspend CoroutineScope.() -> Any?
    coroutineScope { body() }
}

/** Whether the app's files directory is usable (FilesDirCheckCoroutine's body). */
fun FilesDirCheckCoroutine(host: MapTypeSelectorFragment) = FilesDirCheckCoroutine(host, null)

suspend fun FilesDirCheckCoroutine.check(): Boolean {
    @Suppress("UNCHECKED_CAST")
    val body = this as suspend CoroutineScope.() -> Any?
    return coroutineScope { body() } as Boolean
}

fun DialogHelper.showDialog(fragment: Fragment, config: DialogConfig): AlertDialogFragment = show(fragment, config)
