/*
 * Rebuilds the fragment's state and, for a FormState, has any parent form observe its id.
 */
package app.ui.subform

import app.model2.FormState

class StatusSyncCoroutine(
    private val fragment: SubFormFragment
) {

    suspend operator fun invoke() {
        val event = fragment.refreshData()
        if (event is FormState) {
            fragment.parentForm?.observeItem(-1, event.id)
        }
    }
}
