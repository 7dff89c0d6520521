/*
 * Feeds every value of the view model's result flow to a ChatListCollector.
 */
package app.scanner2

import app.forms.scan.ChatListCollector

internal suspend fun ScannerFragment.collectScannerState() {
    viewModel.resultFlowCopy.collect(ChatListCollector(this, 10))
}
