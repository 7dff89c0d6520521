/*
 * Launches a coroutine in lifecycleScope that waits 500 ms, then regenerates the barcode from code
 * each time the fragment reaches STARTED.
 */
package app.barcode

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun SubFormFragment.loadDelayed(code: CharSequence) = lifecycleScope.launch {
    delay(500)

    repeatOnLifecycle(Lifecycle.State.STARTED) { generateBarcode(code) }
}
