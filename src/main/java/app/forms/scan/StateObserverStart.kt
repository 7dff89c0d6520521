package app.forms.scan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Starts StateObserver: the capture result (watermark and its text) goes to RoutedCallback 3 while the view lives. */
@Suppress("UNCHECKED_CAST")
internal suspend fun stateObserverContinuation(fragment: ScanFormFragment) {
    coroutineScope { (StateObserver(fragment, null) as suspend CoroutineScope.() -> Any?).invoke(this) }
}
