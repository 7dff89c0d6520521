/*
 * Waits 1.5 seconds, then stops the swipe refresh spinner and calls syncPhotosSince(500), unless
 * the view is gone by then.
 */
package app.evidence

import kotlinx.coroutines.delay

internal class RefreshDelayer(private val fragment: PhotographicEvidenceFragment) {

    suspend fun refresh() {
        delay(1500)
        val binding = fragment.binding
        if (binding != null) {
            binding.swipeRefresh.setRefreshing(false)
            fragment.viewModelInstance().syncPhotosSince(500)
        }
    }

}
