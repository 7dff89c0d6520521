/*
 * Collects scanner state while the fragment's lifecycle is at least CREATED.
 */
package app.scanner2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun ScannerFragment.collectWhileCreated() {
    repeatOnLifecycle(Lifecycle.State.CREATED){
        collectScannerState()
    }
}
