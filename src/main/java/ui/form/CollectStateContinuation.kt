/*
 * Suspends while collecting the view model's refreshFlow into a ChatListCollector built with this
 * fragment and 3.
 */
package ui.form

import app.forms.scan.ChatListCollector

/**
 * State collection helper
 */
suspend fun PhotoCaptureFragment.collectState() {
    viewModel
        .refreshFlow
        .collect(
            ChatListCollector(this, 3)
        )
}
