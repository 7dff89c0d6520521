package app.capture

import app.dispatch.SupplierSwitch
import kotlinx.coroutines.withContext

suspend fun CapturedViewModel.selectItem(filter: String, item: SupplierSwitch) {
    capturedRepository.saveAnswers(filter)
    // refresh only launches a coroutine, so the selection can apply before the new list is
    // emitted.
    refresh()
    withContext(dispatcher.main) { item.applySelection() }
}
