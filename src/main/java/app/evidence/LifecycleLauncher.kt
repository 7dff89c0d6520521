/*
 * Reruns CameraFragmentLoader whenever the fragment reaches CREATED and cancels it when the
 * lifecycle falls below that state.
 */
package app.evidence

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class LifecycleLauncher(val fragment: PhotographicEvidenceFragment) {

    suspend fun launch() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) { CameraFragmentLoader(fragment).load() }
    }

}
