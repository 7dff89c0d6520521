/*
 * Forwards each value of the activity's location service flow to a ChatListCollector of kind 8.
 */
package app.location

import app.navigation.NavigationActivity
import app.forms.scan.ChatListCollector

class LocationCollector(
    private val owner: NavigationActivity,
) {
    suspend fun collect() {
        // Suspends until the flow completes or the calling scope is cancelled.
        owner.locationService.locationFlow.collect(ChatListCollector(owner, 8))
    }
}
