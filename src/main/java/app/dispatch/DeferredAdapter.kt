package app.dispatch

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.concurrent.CancellationException

/**
 * Toolbar-menu listener of the forms tabs (mode 4) and the code scanner (mode 18), and the bridge
 * from a coroutine's Deferred to a future (mode 28: [fragment] is the Deferred).
 */
class DeferredAdapter(@JvmField val fragment: Any?, @JvmField val mode: Int) :
    Toolbar.OnMenuItemClickListener, CallbackToFutureAdapter.Resolver<Any?> {

    /**
     * The forms tabs' only menu item is the search, whose action view the toolbar expands by
     * itself, and the scanner's toolbar has no menu items: nothing here consumes the click.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean = when (mode) {
        4, 18 -> false
        else -> throw IllegalStateException("DeferredAdapter mode $mode has no menu handler")
    }

    /** Completes the future with the Deferred's value, its failure or its cancellation. */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val deferred = fragment as Deferred<*>
        deferred.invokeOnCompletion { cause ->
            when (cause) {
                null -> completer.set(deferred.getCompleted())
                is CancellationException -> completer.setCancelled()
                else -> completer.setException(cause)
            }
        }
        return "Deferred.asListenableFuture"
    }
}
